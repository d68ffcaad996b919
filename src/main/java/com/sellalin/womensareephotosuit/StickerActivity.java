/*
 * Lets the user pick a sticker: sticker categories scroll in a horizontal row, and the chosen
 * category's stickers appear in a horizontal grid. The sticker JSON comes from appUtility's cache
 * if it holds any data. Otherwise LoadTemplateTask fetches it in the background, caches it, and
 * then calls setHeaderStickerList. That method builds the category row and shows category 0
 * through showStickerView. doAddSticker stores the chosen bitmap in the session and returns
 * RESULT_OK to the caller.
 */
package com.sellalin.womensareephotosuit;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.adapter.StickerCategoryAdapter;
import com.sellalin.womensareephotosuit.adapter.StickerViewAdapter;
import com.sellalin.womensareephotosuit.utility.Constant;
import com.sellalin.womensareephotosuit.utility.JSONParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerActivity extends BaseActivity {

    /**
     * Layout manager of the category row. The next and previous buttons read its visible
     * positions. It is not the grid manager created inside showStickerView.
     */
    LinearLayoutManager layoutManager;
    private ImageButton icBack;
    public RecyclerView recyclerStickers;
    private LinearLayout lnvNext;
    private LinearLayout lnvPrevious;
    JSONParser serverHandler;
    private RecyclerView recyclerCategorySticker;
    StickerCategoryAdapter stickerCategoryAdapter;
    ArrayList<String> stickerCategoryList;
    /**
     * Parsed text of the form
     * {"sticker":[{"sticker_header":..,"category_data":[{"stickers":..}]}]}, read by
     * setHeaderStickerList and showStickerView.
     */
    String jsonStickerData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity);
        showBanner();
        displayIntestinal();
        initComponent();
        initAddListner();
        initStickerList();
    }

    @Override
    protected void initComponent() {
        serverHandler = new JSONParser();
        recyclerCategorySticker = findViewById(R.id.recyclerCategorySticker);
        icBack = findViewById(R.id.icBack);
        lnvPrevious = findViewById(R.id.lnvPrevious);
        lnvNext = findViewById(R.id.lnvNext);
        recyclerStickers = findViewById(R.id.recyclerStickers);
    }

    @Override
    public void initAddListner() {
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        lnvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                // Scrolls to one past the last visible category. If items 0–3 are visible, item 4
                // is brought into view.
                recyclerCategorySticker.getLayoutManager().scrollToPosition(layoutManager.findLastVisibleItemPosition() + 1);
            }
        });

        lnvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                recyclerCategorySticker.getLayoutManager().scrollToPosition(layoutManager.findFirstVisibleItemPosition() - 1);
            }
        });
    }

    /**
     * The bitmap goes to the caller through the session, not through an intent extra. The result
     * intent is just this activity's own launch intent.
     */
    public void doAddSticker(Bitmap mBmpSticker) {
        session.setBmpSticker(mBmpSticker);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    public void showStickerView(int position) {
        // Any failure, such as bad JSON or a position outside the array, is swallowed. The grid
        // has already received a new layout manager but keeps its previous adapter.
        try {
            ArrayList<String> list = new ArrayList<>();
            // Here the column count becomes the span count of a horizontal grid, so it sets the
            // number of rows.
            int noOfColumns = appUtility.calculateNoOfColumns(StickerActivity.this, 100);
            GridLayoutManager layoutManager = new GridLayoutManager(StickerActivity.this, noOfColumns, LinearLayoutManager.HORIZONTAL, false);
            recyclerStickers.setLayoutManager(layoutManager);
            recyclerCategorySticker.setHasFixedSize(true);

            JSONObject json = new JSONObject(jsonStickerData);
            JSONArray json_sticker = json.getJSONArray("sticker");
            // The position indexes the "sticker" array in the same order as the category row, so
            // the header at index n owns the stickers at index n.
            JSONObject jsonobj = json_sticker.getJSONObject(position);
            JSONArray jData = jsonobj.getJSONArray("category_data");

            for (int i = 0; i < jData.length(); i++) {
                JSONObject obj = jData.getJSONObject(i);
                list.add(obj.getString("stickers"));
            }
            StickerViewAdapter adapterStickers = new StickerViewAdapter(StickerActivity.this, list);
            recyclerStickers.setAdapter(adapterStickers);
        } catch (Exception e) {

        }
    }

    private void initStickerList() {
        layoutManager = new LinearLayoutManager(StickerActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        recyclerCategorySticker.setLayoutManager(layoutManager);
        recyclerCategorySticker.setHasFixedSize(true);

        // A cached, non-empty sticker JSON skips the network. An empty cache starts the background
        // fetch, and the row stays empty until it returns.
        if (!appUtility.getStickerJson().equals("")) {
            setHeaderStickerList();
        } else {
            new LoadTemplateTask().execute();
        }
    }

    public void setHeaderStickerList() {
        // Reads the cache again instead of taking the fetched string, so it works the same whether
        // called from initStickerList or from the task.
        jsonStickerData = appUtility.getStickerJson();
        stickerCategoryList = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(jsonStickerData);
            JSONArray json_sticker = json.getJSONArray("sticker");
            for (int i = 0; i < json_sticker.length(); i++) {
                JSONObject jsonobj = json_sticker.getJSONObject(i);
                String head = jsonobj.getString("sticker_header");
                stickerCategoryList.add(head);
                Log.e("Sticker Url",""+head);
            }
            stickerCategoryAdapter = new StickerCategoryAdapter(StickerActivity.this, stickerCategoryList);
            recyclerCategorySticker.setAdapter(stickerCategoryAdapter);

            // Only a non-empty category list shows category 0 in the grid right away.
            if (json_sticker.length() > 0) {
                showStickerView(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class LoadTemplateTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // The request URL is built from two constants with the package name between them. This
            // runs off the main thread.
            JSONObject serverResponse = serverHandler.doCallApiForData(Constant.APP_TEMPLATE_API + getPackageName() + Constant.IMAGE_SET_NAME);
            if (serverResponse != null) {
                return serverResponse.toString();
            }
            // A null response becomes "", which onPostExecute treats as nothing fetched.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!result.equals("")) {
                // One response fills both the template and sticker caches, so SuitActivity's later
                // reads of the template JSON can use it without another fetch.
                appUtility.setTemplateJson(result);
                appUtility.setStickerJson(result);
            }
            // Runs even after an empty result, so the UI is rebuilt from whatever the cache
            // already held.
            setHeaderStickerList();
        }
    }
}
