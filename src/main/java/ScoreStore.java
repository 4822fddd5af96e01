import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The best score of each play mode, one record each, kept in the game's record store so that
 * it survives a restart. A record store error is swallowed: the game goes on with what it holds.
 */
public final class ScoreStore {

    static final String NAME = "scores";
    Vector records = new Vector();

    /** Reads the records that the record store holds. */
    ScoreStore() {
        try {
            RecordStore store = RecordStore.openRecordStore(NAME, true);
            for (int id = 1; id <= store.getNumRecords(); id++) {
                records.addElement(new String(store.getRecord(id)));
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    final int size() {
        return records.size();
    }

    final void add(String record) {
        records.addElement(record);
    }

    /** Writes every record to the record store, record i under id i + 1. */
    final void commit() {
        try {
            RecordStore store = RecordStore.openRecordStore(NAME, true);
            for (int i = 0; i < records.size(); i++) {
                byte[] data = ((String) records.elementAt(i)).getBytes();
                if (i < store.getNumRecords()) {
                    store.setRecord(i + 1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /** Record i as a number, 0 where there is no record i yet. */
    final int get(int i) {
        if (i >= records.size()) {
            return 0;
        }
        return Integer.parseInt((String) records.elementAt(i));
    }

    /** Sets record i to score, adding "0" records before it where needed, and commits. */
    final void save(int score, int i) {
        while (records.size() <= i) {
            records.addElement("0");
        }
        records.setElementAt(String.valueOf(score), i);
        commit();
    }
}
