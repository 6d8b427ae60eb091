/*
 * Builds the info panel for a house POI in the AR view, then fills it in once the house details
 * arrive. When showPois gets no display, it clears the container and shows a single panel for the
 * first item with only its name. It then starts a HouseInfoRequest, whose reply goes to
 * bindHouseInfo. bindHouseInfo fills in the image, price, date and click targets and picks a
 * button layout that fits the screen width. When a display is given, the base class shows the
 * items. One inflated view is cached and reset each time it is reused.
 */
package com.talletia.estate360;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.code.microlog4android.Level;
import com.talletia.ar.LogTimeFormatter;
import com.talletia.ar.client.poi.PoiOverlayItem;
import com.talletia.ar.client.overlay.PoiViewManager;
import com.talletia.ar.client.overlay.ScreenPoiItem;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.estate360.request.ImageViewLoaderTask;
import com.talletia.estate360.request.POIData;

import java.util.List;

public class PoiOverlayManager extends PoiViewManager
{

    Context context = null;

    /**
     * The single inflated panel; every createView call returns this same view, so only one such
     * panel can be attached at a time.
     */
    private View cachedView;

    public PoiOverlayManager(Context context)
    {
        this.context = context;
    }


    @Override
    public View createView(ScreenPoiItem item)
    {
        // The first call inflates the layout. Later calls reset the price, date, image and sale
        // bar that the last bindHouseInfo filled, so stale details do not show while new ones
        // load.
        View view = cachedView;

        if (cachedView == null)
        {
            view = cachedView = LayoutInflater.from(context).inflate(
                    R.layout.favourite_view, null);
        }
        else
        {
            ((TextView) view.findViewById(R.id.val_price)).setText("");
            ((TextView) view.findViewById(R.id.value_time)).setText("");
            ((ImageView) view.findViewById(R.id.img_caption))
                    .setImageResource(R.drawable.loading);
            LinearLayout panelBar = (LinearLayout) view
                    .findViewById(R.id.panel_bar);
            panelBar.setVisibility(View.INVISIBLE);
        }
        // The price rows and the favourite icon stay hidden until bindHouseInfo shows them; only
        // the name is set at this point.
        view.findViewById(R.id.tableRow3).setVisibility(View.GONE);
        view.findViewById(R.id.tableRow2).setVisibility(View.GONE);
        view.findViewById(R.id.img_love).setVisibility(View.GONE);
        PoiOverlayItem poiItem = item.getPoi();
        TextView text = ((TextView) view.findViewById(R.id.l_caption));
        text.setText(poiItem.getName());
        return view;
    }

     /**
      * Fills the panel from a house reply. A type of "sample" shows the sample name, uses the
      * title as the label, and makes the name and image open the sample's image browser. Any other
      * type shows the title, price per square metre and date, links the name and image to
      * /property/<poiid>, and shows the favourite icon. Houses for sale also get the rent and sale
      * buttons.
      */
     void bindHouseInfo(View view, POIData data, int width, int height)
    {
        LinearLayout panelRoot = ((LinearLayout) view
                .findViewById(R.id.panel_root));
        // Nothing is bound when the view has no panel_root.
        if (panelRoot != null)
        {
            ImageView img = (ImageView) view.findViewById(R.id.img_caption);
            // When the icon is null or blank, the image keeps the loading placeholder set in
            // createView.
            if (data.getIcon() != null && data.getIcon().trim().length() > 0)
            {
                ImageViewLoaderTask task = new ImageViewLoaderTask(
                        img);
                task.execute(data.getIcon());
            }
            view.findViewById(R.id.tableRow2).setVisibility(View.VISIBLE);
            TextView name = ((TextView) view.findViewById(R.id.l_caption));
            // A null type falls through to the house branch.
            if (data.getType() != null && data.getType().equals("sample"))
            {
                name.setText(data.getSampleName());
                ((TextView) view.findViewById(R.id.label_price))
                        .setText(data.getTitle());
                SampleClickListener listener = new SampleClickListener(this,data);
                name.setOnClickListener(listener);
                img.setOnClickListener(listener);
            }
            else
            {
                ((TextView) view.findViewById(R.id.label_price)).setText("价 格:");
                name.setText(data.getTitle());
                view.findViewById(R.id.tableRow3).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.val_price))
                        .setText(data.getPrice() + "元/平米");
                ((TextView) view.findViewById(R.id.value_time)).setText(data
                        .getDate());
                UrlClickListener listener = new UrlClickListener(this,
                        "/property/" + data.getPoiid());
                name.setOnClickListener(listener);
                img.setOnClickListener(listener);
                view.findViewById(R.id.img_love).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.img_love))
                .setOnClickListener(new FavouriteClickListener(this,data));
                if (data.isInSale())
                {
                    LinearLayout panelBar = (LinearLayout) view
                            .findViewById(R.id.panel_bar);
                    LinearLayout panelContent = (LinearLayout) view
                            .findViewById(R.id.panel_content);
                    if (panelBar != null)
                    {
                        panelBar.setVisibility(View.VISIBLE);
                        Button rent = (Button) view.findViewById(R.id.btn_rent);
                        Button sale = ((Button) view.findViewById(R.id.btn_sale));
                        // A count of zero or less disables the button and shows a no-listing
                        // label. A positive count links the button to /property/<poiid>/rent or
                        // /property/<poiid>/sale.
                        if (data.getRentCount() > 0)
                        {
                            rent.setEnabled(true);
                            rent.setText("租:约" + data.getRentCount() + "套");
                            rent.setOnClickListener(new UrlClickListener(this,
                                    "/property/" + data.getPoiid() + "/rent"));
                        }
                        else
                        {
                            rent.setText("无出租");
                            rent.setEnabled(false);
                        }
                        if (data.getSaleCount() > 0)
                        {
                            sale.setEnabled(true);
                            sale.setText("售:约" + data.getSaleCount() + "套");
                            sale.setOnClickListener(new UrlClickListener(this,
                                    "/property/" + data.getPoiid() + "/sale"));
                        }
                        else
                        {
                            sale.setText("无出售");
                            sale.setEnabled(false);
                        }
                        // measure with the buttons stacked, then lay them side by side below the content if it doesn't fit
						panelBar.setOrientation(LinearLayout.VERTICAL);
                        panelRoot.measure(width, height);
                        int barWidth = panelBar.getMeasuredWidth();
                        // For example, with width 720, a 300-pixel bar beside 480 pixels of
                        // content totals 780, which is over 720, so the buttons go side by side
                        // below the content. With 400 pixels of content the total is 700, which
                        // fits, so the bar stays stacked beside the content.
                        if (barWidth
                                + panelContent.getMeasuredWidth() > width)
                        {
                            panelBar.setOrientation(LinearLayout.HORIZONTAL);
                        	panelRoot.setOrientation(LinearLayout.VERTICAL);
                        }
                        else
                        {
                        	panelRoot.setOrientation(LinearLayout.HORIZONTAL);
                        }
                    }
                }
            }
        }
    }

    /**
     * The null-display path shows only items.get(0), so items must not be empty there. With a
     * display, the base class handles every item.
     */
    @Override
    public void showPois(List<PoiOverlayItem> items, FrameLayout flyContainer, Display display,
            float alpha)
    {
    	if (display == null) {
    		clearViews(flyContainer);	
	        // The screen size is read here and given to HouseInfoRequest, so bindHouseInfo
	        // measures the panel against it later.
	        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        int width = defaultDisplay.getWidth();
	        int height = defaultDisplay.getHeight();
	        
	        PoiOverlayItem poiOverlayItem = items.get(0);
	        ScreenPoiItem poiItem = new ScreenPoiItem(0.0F, 0.0F,
	        		poiOverlayItem);
	        View view = createView(poiItem);
	        if(view != null) {
	        	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	            // Adding LEFT and BOTTOM combines the two non-overlapping flags, which docks the
	            // full-width panel at the bottom-left.
	            lp.gravity = Gravity.LEFT + Gravity.BOTTOM;
	            flyContainer.addView(view, lp);
	            
	            LoggerUtil.getInstance().log(Level.DEBUG, LogTimeFormatter.formatNow() + "house信息框展示到屏幕");
	            
	            // An item id of 42 gives /poi/house/42.
	            String url ="/poi/"+"house"+"/"+poiOverlayItem.getId();
                LoggerUtil.getInstance().log(Level.DEBUG, LogTimeFormatter.formatNow() + "发出house请求，url:"+url);
	            // The request carries this exact view, so its reply fills the panel just added.
	            HouseInfoRequest houseInfoRequest = new HouseInfoRequest(this,url,view,width,height);
	            houseInfoRequest.reload();
	        }
    	} else {
    		super.showPois(items, flyContainer, display, alpha);
    	}
    }

    @Override
    public void clearViews(FrameLayout flyContainer)
    {
        // Children are removed from the last index down, so each removal does not shift the
        // indices still to be visited.
        for (int index = flyContainer.getChildCount() - 1; index >= 0; index--)
        {
            flyContainer.removeView(flyContainer.getChildAt(index));
        }
    }

}
