package com.garsavik.sdk.a.course.core.ui;

import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garsavik.sdk.a.aicourse.R;
import com.garsavik.sdk.a.course.core.ui.unity.BCourseUnityStudyActivity;
import com.garsavik.sdk.a.course.core.ui.web.BCourseWebStudyActivity;
import com.garsavik.testing.CourseTestSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BCourseLevelActivityTest {

    /** The level screen of unit 11 (section 1 of course 5), as the course list opens it. */
    static Intent unit11(Application app) {
        return new Intent(app, BCourseLevelActivity.class)
                .putExtra("cateId", "5").putExtra("secId", "1").putExtra("unitId", "11")
                .putExtra("listUnit", new ArrayList<>())
                .putExtra("secIdList", new ArrayList<>(List.of("1", "2", "3")))
                .putExtra("secUnitSizeMap", new HashMap<>(Map.of("1", 3, "2", 2, "3", 2)))
                .putExtra("unitPosition", 0);
    }

    private static Intent tap(BCourseLevelActivity level, RecyclerView items, int position) {
        items.scrollToPosition(position);
        waitFor(() -> items.findViewHolderForAdapterPosition(position) != null);
        items.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_item_cover).performClick();
        return shadowOf(level).getNextStartedActivity();
    }

    @Test
    public void listsItemsAndOpensEachByType() {
        Application app = CourseTestSetup.init();
        BCourseLevelActivity level = Robolectric.buildActivity(BCourseLevelActivity.class, unit11(app)).setup().get();
        RecyclerView items = level.findViewById(R.id.bc_level_recycler);
        // the report item (type 6) is not listed
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 4 && items.getChildCount() > 0);
        assertTrue(CourseTestSetup.texts(level.getWindow().getDecorView()).containsAll(List.of("Hello", "单词学习", "互动游戏", "绘本阅读")));

        // the first unfinished item opens by itself: a web study page
        Intent web = shadowOf(level).getNextStartedActivity();
        assertEquals(BCourseWebStudyActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("lq_browser_url"), web.getStringExtra("lq_browser_url").contains("aicourse/index.html?cateId=5&secId=1&unitId=11&itemId=101&r="));

        Intent unity = tap(level, items, 1);
        assertEquals(BCourseUnityStudyActivity.class.getName(), unity.getComponent().getClassName());
        assertEquals(1, unity.getIntExtra("playIndex", -1));
        Intent book = tap(level, items, 2);
        assertEquals(BCourseBookPlayActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(103, book.getIntExtra("itemId", 0));
        Intent cocos = tap(level, items, 3);
        assertEquals(BCourseWebStudyActivity.class.getName(), cocos.getComponent().getClassName());
        assertTrue(cocos.getStringExtra("lq_browser_url").contains("webAudio/picturebook/index.html?cateId=5&secId=1&unitId=11&itemId=104"));
    }
}
