/*
 * Shows the contents of one purchased bundle in a four-column grid. initView reads the bundle bean
 * from the "group" intent extra and sets up the RecyclerView and back button. loadGroupCard then
 * sets the title and flattens the bundle's lessons, AIC lessons, videos and audio albums into one
 * mixed list, with a matching list of type tags. Tapping an item passes the adapter's item map to
 * the navigation listener registered on BUcUiSdk, if one is set.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavik.sdk.a.ucui.BUcUiSdk;
import com.garsavik.sdk.a.ucui.R;
import com.garsavik.sdk.a.ucui.core.ui.base.BUserBaseActivity;
import com.garsavik.sdk.a.ucui.core.ui.bean.BUserBuyRecordBean;
import com.garsavik.sdk.a.ucui.core.ui.uc.adapter.BUserGroupItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 组合包详情页
 */
public class BUserGroupListActivity extends BUserBaseActivity {

    private ImageView bBack;
    private TextView bGroupTitle;
    private RecyclerView bRvGroup;

    private BUserGroupItemAdapter adapter;

    /**
     * Holds beans of different types in one list; typeList has one tag per entry at the same
     * index, so each item's type can be read from there.
     */
    private List<Object> list = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();

    private BUserBuyRecordBean.UIGOODSGROUPBean groupBean;

    @Override
    protected int getContentView() {
        return R.layout.buser_activity_group_list;
    }

    @Override
    protected void initView() {
        if (getIntent() == null) {
            finish();
        }
        // Precondition: the extra must be present and carry both a goods group and a goods
        // product, because loadGroupCard reads them without checks.
        groupBean = (BUserBuyRecordBean.UIGOODSGROUPBean) getIntent().getSerializableExtra("group");

        bBack = findViewById(R.id.hor_back);
        bGroupTitle = findViewById(R.id.buc_group_title);
        bRvGroup = findViewById(R.id.buc_rv_group);

        bRvGroup.setHasFixedSize(true);
        // Four items per grid row.
        bRvGroup.setLayoutManager(new GridLayoutManager(this, 4));
        bRvGroup.setNestedScrollingEnabled(false);

        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadGroupCard();
    }

    private void loadGroupCard() {
        bGroupTitle.setText(groupBean.getGoodsGroup().getGoodsGroupName());
        // Each non-null category appends one tag per item and then its items, which keeps the two
        // lists aligned in the fixed order LESSON, AIC_LESSON, VIDEO, AUDIO. Example: two lessons
        // and one video give list [lesson0, lesson1, video0] and typeList [LESSON, LESSON, VIDEO];
        // a null category adds nothing.
        if (groupBean.getGoodsProduct().getuI_LESSON() != null) {
            for (int i = 0; i < groupBean.getGoodsProduct().getuI_LESSON().size(); i++) {
                typeList.add("LESSON");
            }
            list.addAll(groupBean.getGoodsProduct().getuI_LESSON());
        }
        if (groupBean.getGoodsProduct().getuI_AIC_LESSON() != null) {
            for (int i = 0; i < groupBean.getGoodsProduct().getuI_AIC_LESSON().size(); i++) {
                typeList.add("AIC_LESSON");
            }
            list.addAll(groupBean.getGoodsProduct().getuI_AIC_LESSON());
        }
        if (groupBean.getGoodsProduct().getuI_VIDEO_CATE() != null) {
            for (int i = 0; i < groupBean.getGoodsProduct().getuI_VIDEO_CATE().size(); i++) {
                typeList.add("VIDEO");
            }
            list.addAll(groupBean.getGoodsProduct().getuI_VIDEO_CATE());
        }
        if (groupBean.getGoodsProduct().getuI_AUDIO_ALBUM() != null) {
            for (int i = 0; i < groupBean.getGoodsProduct().getuI_AUDIO_ALBUM().size(); i++) {
                typeList.add("AUDIO");
            }
            list.addAll(groupBean.getGoodsProduct().getuI_AUDIO_ALBUM());
        }

        adapter = new BUserGroupItemAdapter(this, list, typeList, new BUserGroupItemAdapter.OnClickCardListener() {
            @Override
            public void clickItem(Map<String, Object> itemMap) {
                // If no navigation listener is registered, a tap does nothing.
                if (BUcUiSdk.getManager().getNavigationListener() != null) {
                    BUcUiSdk.getManager().getNavigationListener().onPageNavigation(BUserGroupListActivity.this, itemMap);
                }
            }
        });

        // Replaces any current adapter; passing false leaves the existing item views in place
        // rather than removing and recycling them all first.
        bRvGroup.swapAdapter(adapter, false);
    }
}
