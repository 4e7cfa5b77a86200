package me.gall.sgp.datacenter.opensocial.model;

import java.io.Serializable;

/**
 * The callback data a DID stands for, as DelegateDidService.queryByDid returns it.
 */
public class ExternalCallbackModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the class keeps the same
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
}
