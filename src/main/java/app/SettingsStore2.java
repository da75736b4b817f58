/*
 * Stores one on/off flag as a single boolean in an RMS record store and reads it back into the
 * static enabled field. The constructor writes true when the store has no records. saveSetting
 * replaces the existing record or adds the first one, and loadSetting copies the stored value into
 * enabled. Both methods open and close the store themselves, so callers need no set call order.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore2 {

	private static final String storeName =  new StringBuffer("VSSett001").append("332".trim()).toString();	
	private RecordStore store;
	public static boolean enabled = true;
	public SettingsStore2(Board board) {
		try {
			store = RecordStore.openRecordStore(storeName, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (!hasRecords())
				saveSetting(true);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The store must already be open. A store error counts as empty, so the constructor then
	 * writes the default value.
	 */
	private boolean hasRecords() {
		try {
			if (store.getNumRecords() > 0)
				return true;
			else
				return false;
		} catch (RecordStoreException rex) {
			System.out.println(rex);
			rex.printStackTrace();
			return false;
		}
	}

	public final void saveSetting(boolean soundOn) {
		try {
			store = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(
					byteStream);
			dataStream.writeBoolean(soundOn);
			dataStream.flush();
			byte[] b = byteStream.toByteArray();
			int numRec = store.getNumRecords();
			// When records exist, the enumeration is walked to its final id and that record is
			// overwritten, so repeated saves keep the store from growing.
			if (numRec > 0) {
				RecordEnumeration re = store.enumerateRecords(null, null, true);
				int recId = 1;
				while (re.hasNextElement()) {
				     recId = re.nextRecordId();
				}
				store.setRecord(recId, b, 0, b.length);
			} else {
				store.addRecord(b, 0, b.length);
			}

			// Every save closes the store it opened; the constructor closes its own.
			byteStream.reset();
			byteStream.close();
			dataStream.close();
			
			store.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("Problen in Write Setting DB=" + ex);
		}

	}

	public final void loadSetting() {
		try {
			
			store = RecordStore.openRecordStore(storeName, true);
			// Every record is read into this reused buffer. reset moves the stream back to the
			// start, so each readBoolean sees the record just fetched, and the last record read
			// sets enabled.
			byte[] recData = new byte[100];
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					recData);
			DataInputStream dataStream = new DataInputStream(
					byteStream);
			int numRec = store.getNumRecords();
			for (int i = 1; i <= numRec; i++) {
				store.getRecord(i, recData, 0);

				enabled = dataStream.readBoolean();
				byteStream.reset();
			}
			byteStream.close();
			dataStream.close();
			store.closeRecordStore();
		} catch (Exception ex) {
			// Failures are only logged, and enabled keeps its earlier value, which starts as true.
			System.out.println("Problen in Read Setting DB=" + ex);
		}

	}

}
