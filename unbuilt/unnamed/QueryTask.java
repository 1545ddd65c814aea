/*
 * Runs one of two event-store reads, chosen by kind. Kind 0 answers, inside a database
 * transaction, whether any event row exists for the context. Every other kind passes a store task
 * built with code 10 to the store's transaction runner.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class QueryTask implements CriticalSection {
	public final int kind;
	public final StoreOwner owner;
	public final EventContext eventContext;

	public QueryTask(StoreOwner owner, EventContext eventContext, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.eventContext = eventContext;
	}

	@Override
	public final Object execute() {
		switch (this.kind) {
			case 0:
				// Whether any event is stored for the context
				EventStore eventStore = (EventStore) this.owner.eventStore;
				SQLiteDatabase db = eventStore.getDatabase();
				db.beginTransaction();
				Boolean ret;
				try {
					Long cId = EventStore.getContextId(db, this.eventContext);
					// A context with no stored id can have no events, so the query is skipped.
					if (cId == null) {
						ret = Boolean.FALSE;
					} else {
						String query =
								"SELECT 1 FROM events WHERE context_id = ?" + " LIMIT 1";
						String[] whereArgs = new String[]{cId.toString()};
						Cursor cursor = eventStore.getDatabase().rawQuery(query, whereArgs);
						try {
							ret = cursor.moveToNext();
						} finally {
							cursor.close();
						}
					}
					db.setTransactionSuccessful();
					return ret;
				} finally {
					db.endTransaction();
				}
			default:
				EventStore store = (EventStore) this.owner.eventStore;
				store.getClass();
				return (Iterable) store.inTransaction(
						new StoreTask(store, 10, this.eventContext)
				);
		}
	}
}
