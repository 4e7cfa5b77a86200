/*
 * Stand-in for the J2ME runtime's record store (MIDP javax.microedition.rms.RecordStore), one file per
 * store among the app's private files. The runtime's obfuscated names: c = openRecordStore,
 * gQ = getNumRecords, gP = closeRecordStore, f = addRecord, a(id, ...) = setRecord,
 * a(filter, comparator, keepUpdated) = enumerateRecords, bH = getRecord.
 */
package com.a.a.l;

import android.app.ActivityThread;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public final class f {
	private final File file;
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;

	private f(File file) {
		this.file = file;
	}

	/** Opens the store; a missing one is created when create is true, else FileNotFoundException. */
	public static f c(String name, boolean create) throws IOException {
		File file = new File(new File(ActivityThread.currentApplication().getFilesDir(), "rms"), name);
		f store = new f(file);
		if (file.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				store.nextId = in.readInt();
				for (int n = in.readInt(); n > 0; n--) {
					int id = in.readInt();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					store.records.put(id, data);
				}
			} finally {
				in.close();
			}
		} else if (create) {
			file.getParentFile().mkdirs();
			store.write();
		} else {
			// MIDP throws RecordStoreNotFoundException here.
			throw new FileNotFoundException("no record store " + name);
		}
		return store;
	}

	public int gQ() throws IOException {
		return records.size();
	}

	/** Every change is already written: there is nothing to close. */
	public void gP() throws IOException {
	}

	/** Adds a record and returns its id; ids start at 1 and are never reused. */
	public int f(byte[] data, int offset, int numBytes) throws IOException {
		int id = nextId++;
		records.put(id, Arrays.copyOfRange(data, offset, offset + numBytes));
		write();
		return id;
	}

	public void a(int id, byte[] data, int offset, int numBytes) throws IOException {
		record(id);
		records.put(id, Arrays.copyOfRange(data, offset, offset + numBytes));
		write();
	}

	/** The ids of the records now in the store, in ascending order; filter and comparator are not used. */
	public c a(Object filter, Object comparator, boolean keepUpdated) throws IOException {
		// keepUpdated is ignored: this is a snapshot, while MIDP's enumeration follows later
		// changes when it is true.
		int[] ids = new int[records.size()];
		int i = 0;
		for (int id : records.keySet()) {
			ids[i++] = id;
		}
		return new c(ids);
	}

	/** A copy of the record's data; null when it holds none. */
	public byte[] bH(int id) throws IOException {
		byte[] data = record(id);
		return data.length == 0 ? null : data.clone();
	}

	private byte[] record(int id) throws IOException {
		byte[] data = records.get(id);
		if (data == null) {
			// MIDP throws InvalidRecordIDException for an unknown id.
			throw new IOException("no record " + id);
		}
		return data;
	}

	private void write() throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			out.writeInt(nextId);
			out.writeInt(records.size());
			for (Map.Entry<Integer, byte[]> r : records.entrySet()) {
				out.writeInt(r.getKey());
				out.writeInt(r.getValue().length);
				out.write(r.getValue());
			}
		} finally {
			out.close();
		}
	}
}
