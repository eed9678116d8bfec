/*
 * Base RecyclerView adapter over a list of PlayerDataSource items: it counts the items, gives each
 * row an id derived from its position and uses one view type for every row, while subclasses
 * create and bind the holders.
 */
package obmevel;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ContentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public List<PlayerDataSource> items;
    public String sourceId;
    public SectionModel.SectionType listener;
    public SectionModel page;

    public ContentRecyclerAdapter(SectionModel.SectionType lis)
    {
        sourceId = "";
        listener = lis;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount()
    {
        int count = 0;
        if (items != null)
        {
            count = items.size();
            SaavnLogger.debug("SaavnContentRecyclerAdapter","Count is "+count);
        }
        return count;
    }

    @Override
    public long getItemId(int itemAtPosition)
    {
        if (items != null && !items.isEmpty() && itemAtPosition<items.size() && items.get(itemAtPosition)!=null)
        {
            // Example: position 3 gives "3".hashCode() = 51 and position 12 gives 1569. The id
            // follows the position, not the item at it.
            return String.valueOf(itemAtPosition).hashCode();
        }


        return -1;

    }

    @Override
    public int getItemViewType(int position)
    {
        PlayerDataSource p= items.get(position);
        // Every position gets the same view type whatever its item.
        return 2000;
    }
}
