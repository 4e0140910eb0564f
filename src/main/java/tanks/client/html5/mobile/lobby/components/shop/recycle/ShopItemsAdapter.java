/*
 * Adapts a flat list of shop entries into category headers, showcase headers, item rows and small
 * or medium cards for a RecyclerView. Each entry's viewType() picks the layout and holder, binding
 * hands the entry to the holder's update, and window attach and detach are forwarded to the
 * holder. A nested span lookup reads the same viewType() to size cells in a grid. items must be
 * set before the RecyclerView asks for counts or bindings, since those read the list with no null
 * check.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import tanks.client.html5.mobile.lobby.components.R;
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopCategoryAdapterData;
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopItemAdapterDataBase;
import tanks.client.html5.mobile.lobby.components.shop.recycle.holder.ShopCardViewHolder;
import tanks.client.html5.mobile.lobby.components.shop.recycle.holder.ShopCategoryViewHolder;
import tanks.client.html5.mobile.lobby.components.shop.recycle.holder.ShopItemViewHolder;
import tanks.client.html5.mobile.lobby.components.shop.recycle.holder.ShopItemViewHolderBase;
import tanks.client.html5.mobile.lobby.components.shop.recycle.holder.ShopShowcaseCategoryViewHolder;

public class ShopItemsAdapter extends RecyclerView.Adapter<ShopItemViewHolderBase> {
    /**
     * Item view types and the category types 1 and 2 share one int space. They must stay distinct,
     * because getItemViewType returns them unchanged and onCreateViewHolder switches on them.
     */
    public static final int SHOP_ITEM = 101;
    public static final int SMALL_CARD = 102;
    public static final int MEDIUM_CARD = 103;

    public static final int ITEMS_CATEGORY = 1;
    public static final int SHOWCASE_CATEGORY = 2;

    public List<ShopItemAdapterDataBase> items;

    /**
     * Only swaps the list reference. No notify method is called here.
     */
    public void setItems(List<ShopItemAdapterDataBase> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ShopItemViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Any viewType outside the five constants ends in IllegalStateException.
        switch (viewType) {
            case ITEMS_CATEGORY: {
                View categoryDescriptionView = layoutInflater.inflate(R.layout.shop_category_description, parent, false);
                return new ShopCategoryViewHolder(categoryDescriptionView);
            }
            case SHOWCASE_CATEGORY: {
                View categoryDescriptionView = layoutInflater.inflate(R.layout.shop_showcase_category_description, parent, false);
                return new ShopShowcaseCategoryViewHolder(categoryDescriptionView);
            }
            case MEDIUM_CARD: {
                View medium_card = layoutInflater.inflate(R.layout.shop_item_showcase_medium, parent, false);
                return new ShopCardViewHolder(medium_card);
            }
            case SHOP_ITEM: {
                View shopItem = layoutInflater.inflate(R.layout.shop_item, parent, false);
                return new ShopItemViewHolder(shopItem);
            }
            // Small and medium cards use the same holder class and differ only in the inflated
            // layout.
            case SMALL_CARD:
                View small_card = layoutInflater.inflate(R.layout.shop_item_showcase_small, parent, false);
                return new ShopCardViewHolder(small_card);
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ShopItemViewHolderBase holder, int position) {
        holder.update(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType();
    }

    @Override
    public long getItemId(int position) {
        ShopItemAdapterDataBase item = items.get(position);
        // Only ITEMS_CATEGORY entries supply their own id. Other entries fall back to the base
        // adapter, which returns RecyclerView.NO_ID.
        if (item.viewType() != ITEMS_CATEGORY) {
            return super.getItemId(position);
        }

        // The cast assumes every ITEMS_CATEGORY entry is a ShopCategoryAdapterData. Any other
        // class with that type would throw ClassCastException.
        ShopCategoryAdapterData category = (ShopCategoryAdapterData) item;
        return category.getId();
    }

    @Override
    public void onViewAttachedToWindow(ShopItemViewHolderBase holder) {
        // Forwarded so each holder can react when its view enters or leaves the window.
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(ShopItemViewHolderBase holder) {
        holder.onDetached();
    }

    /**
     * Holds its own list reference, so it must see the same entries in the same order as the
     * adapter, or spans go to the wrong positions.
     */
    public static class ShopItemsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        public final List<ShopItemAdapterDataBase> items;

        public ShopItemsSpanSizeLookup(List<ShopItemAdapterDataBase> items) {
            this.items = Objects.requireNonNull(items);
        }

        @Override
        public int getSpanSize(int position) {
            // Headers and medium cards take 3 spans and the rest take 1. For example, entries
            // [category, item, item, item] give spans 3, 1, 1, 1.
            int viewType = items.get(position).viewType();
            return viewType == ITEMS_CATEGORY ||
                   viewType == SHOWCASE_CATEGORY ||
                   viewType == MEDIUM_CARD ? 3 : 1;
        }
    }
}
