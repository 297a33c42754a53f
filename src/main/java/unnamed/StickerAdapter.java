/*
 * Shows an int array of drawable ids as ImageViews built in code rather than inflated from a
 * layout. The array is stored without being copied, so its length is the item count, and later
 * changes to it show up only when RecyclerView rebinds. The listener can be set or replaced at any
 * time, because each click reads it when the click happens rather than when the tile is bound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One square tile per drawable. A tap reports the tile's position and resource id. fill crops
 * each image to fill its tile; otherwise the whole image is shown inside it.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.TileHolder> {
    private final Context context;
    private final int[] resIds;
    private final boolean fill;
    /**
     * Null until setListener is called; taps are dropped while it is null.
     */
    private StickerAdapterListener listener;

    public interface StickerAdapterListener {
        void onItemClick(int position, int resId);
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        TileHolder(final ImageView view) {
            super(view);
        }
    }

    public StickerAdapter(final Context context, final int[] resIds, final boolean fill) {
        this.context = context;
        this.resIds = resIds;
        this.fill = fill;
    }

    public void setListener(final StickerAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public TileHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Each tile is 56 dp square with 4 dp on every side, so one tile takes 64 dp of the list;
        // DensityUtils turns dp into pixels for this Context's display.
        final int side = DensityUtils.dpToPx(this.context, 56);
        final int margin = DensityUtils.dpToPx(this.context, 4);
        final ImageView view = new ImageView(this.context);
        final RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(side, side);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        view.setScaleType(this.fill ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(final TileHolder holder, final int position) {
        ((ImageView) holder.itemView).setImageResource(this.resIds[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The position is read at click time, not captured in onBindViewHolder, because
                // the holder can be rebound or moved. NO_POSITION means the item is gone or
                // waiting for a layout, and such taps are ignored.
                final int at = holder.getAdapterPosition();
                if (StickerAdapter.this.listener != null && at != RecyclerView.NO_POSITION) {
                    StickerAdapter.this.listener.onItemClick(at, StickerAdapter.this.resIds[at]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the array exactly; an empty array gives an empty list.
        return this.resIds.length;
    }
}
