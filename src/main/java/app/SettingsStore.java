/*
 * Persists which of 120 levels are unlocked in a MIDP record store. Each save writes one leading
 * true flag followed by one boolean per array element. The constructor seeds a store with no
 * records so that only level 0 is unlocked. loadLevels reads the flags back into the static
 * levelUnlocked array, which the rest of the package reads. saveLevels and loadLevels each open
 * and close the store themselves.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {

	private RecordStore record;
	/**
	 * Shared with the rest of the package; it holds all false until loadLevels fills it.
	 */
	public static boolean[] levelUnlocked=new boolean[120];

	public SettingsStore(MenuScreen menuScreen) {
		try {
			record = RecordStore.openRecordStore("vmsV00012332",true);
		} catch (Exception ex) {
		}
		try {
			initDefaults();
			// If opening the store failed, record is null. The call above then throws, and that
			// exception is swallowed along with any from the close.
			record.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	// on first run only the first level is unlocked
	private void initDefaults() {
			if (!hasRecords()) {
				boolean[] unlocked = new boolean[120];
				for (int i = 0; i < levelUnlocked.length; i++) {
					if (i==0) {
						unlocked[i] = true;
					} else {
						unlocked[i] = false;
					}
				}
				saveLevels(true, unlocked);
		}
	}
	
	private boolean hasRecords() {
		try {
			// A store holding zero records counts as a first run, and initDefaults then writes the
			// defaults.
			int records = record.getNumRecords();
			if (records > 0) {
				return true;
			} else {
				return false;
			}
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
			return false;
		}
	}

	public final void saveLevels(boolean sName, boolean[] unlocked) {
    try {
			record = RecordStore.openRecordStore("vmsV00012332",true);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(byteStream);
			// The leading flag is always true, and loadLevels skips it. Because each boolean takes
			// one byte, a 120-flag save is 121 bytes.
			dataStream.writeBoolean(true);
			for (int i = 0; i < unlocked.length; i++) {
				dataStream.writeBoolean(unlocked[i]);
			}
			dataStream.flush();
			byte[] setting1 = byteStream.toByteArray();
			// When records exist, only the id the enumeration returns last is overwritten.
			// Otherwise a new record is added.
			if (record.getNumRecords() > 0) {
				RecordEnumeration e = record.enumerateRecords(null, null, true);
				int id=1;
				while (e.hasNextElement()) { 
     			id=e.nextRecordId();
				}
				record.setRecord(id, setting1, 0, setting1.length);
			} else {
				record.addRecord(setting1, 0, setting1.length);
			}
			byteStream.reset();
			byteStream.close();
			dataStream.close();
			record.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problen in Write Setting DB="+e);
		}
	}

	public final void loadLevels() {
		try {
				record = RecordStore.openRecordStore("vmsV00012332",true);
				// The 1500-byte buffer is reused for every record and must be large enough for the
				// record length.
				byte[] settings = new byte[1500];
				ByteArrayInputStream byteStream = new ByteArrayInputStream(settings);
				DataInputStream dataStream = new DataInputStream(byteStream);
				for(int i=1; i<=record.getNumRecords();i++){
					// Each record is read into the same buffer, so the flags of the highest record
					// id end up in levelUnlocked.
					record.getRecord(i, settings, 0);
					//leading flag
					dataStream.readBoolean();
					//level unlock flags
					for (int j = 0; j < levelUnlocked.length; j++) {
						levelUnlocked[j]=dataStream.readBoolean();
					}
					// Rewinds the stream to offset 0, so the next record is parsed from its first
					// byte.
					byteStream.reset();
				}
				byteStream.close();
				dataStream.close();
				record.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problen in Read Setting DB="+e);
		}
	}
}
