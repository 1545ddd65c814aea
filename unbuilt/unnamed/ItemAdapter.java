/*
 * Base list adapter: subclasses give the item count and create and bind view holders; item ids
 * default to -1 without stable ids.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class ItemAdapter {
    public final DataObservable dataObservable = new DataObservable();
    public boolean hasStableIds = false;

    public long getItemId(int i) {
        return -1L;
    }

    public abstract int getItemCount();

    public abstract void onBindViewHolder(ItemViewHolder viewHolder, int i);

    public abstract ItemViewHolder onCreateViewHolder(ViewGroup viewGroup);
}
