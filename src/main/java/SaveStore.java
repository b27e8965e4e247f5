/*
 * Opens the record store named by storeName, creating it and filling it with zero bytes when it
 * does not exist; readData returns a copy of the first 110 bytes of record 1.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStore {
    private RecordStore store;
    /**
     * Public and mutable, so it must be set before construction to open a different store.
     */
    public static String storeName= "tuteng1.0";
    private static int recordSize = 110;

    public SaveStore() {openStore();}

    private void openStore(){
        try {
            // Passing false makes the open throw when the store is missing, which leads to the
            // creating branch.
            store = RecordStore.openRecordStore(storeName, false);

            return;
        }catch(Exception e) {
            // Store doesn't exist yet: create it with empty records
            try {
                store = RecordStore.openRecordStore(storeName, true);
                byte[] b = new byte[recordSize];

                for(int i=0; i < b.length; i++){
                    store.addRecord(b, 0, b.length);
                }
            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final byte[] readData(){
        byte[] data = new byte[recordSize];

            try {
                // Record IDs in a new store start at 1, so this is the first record openStore
                // added.
                byte[] b = store.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(b);
                DataInputStream dis = new DataInputStream(bais);

                for(int i=0; i < data.length; i++) {
                    // If the record is shorter than 110 bytes, readByte throws, the exception is
                    // only printed, and the remaining bytes stay zero.
                    data[i] = dis.readByte();
                }

                dis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return data;
    }
}
