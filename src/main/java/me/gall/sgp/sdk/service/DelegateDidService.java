package me.gall.sgp.sdk.service;

import me.gall.sgp.datacenter.opensocial.model.ExternalCallbackModel;

/**
 * 提供外部访问DID的接口
 */
public interface DelegateDidService {
	
	
	/**
	 * Looks up the callback data recorded for a DID produced by createDid.
	 */
	public ExternalCallbackModel queryByDid(String did);
	

	/**
	 * 外部传入调用数据生成DID
	 *
	 * @param appId the appId parameter
	 * @param type 类型
	 * @param channelDt 渠道调用信息
	 * @param action 调用信息，JSON格式
	 * @return String 
	 */
	public String createDid(String appId, String type, String channelDt, String action);
}
