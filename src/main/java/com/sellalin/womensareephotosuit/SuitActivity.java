/*
 * Shows a two-column grid of suit images and returns the one the user taps. The list is built from
 * the cached template JSON: a fixed "noimage.png" entry comes first, then one entry per item of
 * "suitsList". A tap returns the position, the image URL, and the "path" extra received at launch,
 * with RESULT_OK. The back button returns RESULT_CANCELED.
 */
package com.sellalin.womensareephotosuit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.adapter.SuitAdapter;
import com.sellalin.womensareephotosuit.helper.RecyclerItemClickListener;
import com.sellalin.womensareephotosuit.utility.Constant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuitActivity extends BaseActivity {

    private ImageButton icImgBack;
    private RecyclerView suitRecyclerView;
    JSONObject jsonObject;
    ArrayList<HashMap<String, String>> suitData;
    SuitAdapter suitAdapter;
    /**
     * Starts as "" and takes the incoming "path" extra when present. It goes back to the caller
     * unchanged in the result.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_suit_activity);
        path = "";
        initComponent();
        initAddListner();
        displayIntestinal();
        showBanner();
        loadTemplateList();
    }

    @Override
    protected void initComponent() {
        icImgBack = findViewById(R.id.ic_img_back);
        suitRecyclerView = findViewById(R.id.suitRecyclerView);
        suitRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        if (getIntent().getStringExtra("path") != null) {
            path = getIntent().getStringExtra("path");
        }
    }

    @Override
    protected void initAddListner() {
        icImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        suitRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(SuitActivity.this, suitRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The position is sent as text, so a tap on position 3 sends "3". Position 0 is
                // always the placeholder image.
                String pos = "" + position;
                // suitData and the adapter list are the same object, so the tapped grid position
                // indexes the right map.
                String suitImage = suitData.get(position).get("suit_image");
                intent.putExtra("pos", pos);
                intent.putExtra("suit", suitImage);
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    private void loadTemplateList() {
        suitData = new ArrayList<>();
        HashMap<String, String> hashMap = new HashMap<>();
        // The placeholder is added before any server entries. With two entries in "suitsList", the
        // list has three items, and the second server image sits at position 2.
        hashMap.put("suit_image", Constant.SERVER_NAME + "crossapps/noimage.png");
        suitData.add(hashMap);
        // With no connection the cached JSON is not read and no adapter is set, so the grid stays
        // empty.
        if (appUtility.isConnectingToInternet()) {
            try {
                jsonObject = new JSONObject(appUtility.getTemplateJson());
                if (jsonObject.has("status")) {
                    // Only a "status" whose string value is "true" fills and shows the grid. Any
                    // other status, or a missing one, leaves it empty.
                    if (jsonObject.getString("status").equals("true")) {
                        JSONArray suitJSONArray = jsonObject.getJSONArray("suitsList");
                        for (int i = 0; i < suitJSONArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            JSONObject object = suitJSONArray.getJSONObject(i);
                            map.put("suit_image", object.getString("suit_image"));
                            suitData.add(map);
                        }
                        suitAdapter = new SuitAdapter(SuitActivity.this, suitData);
                        suitRecyclerView.setAdapter(suitAdapter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
