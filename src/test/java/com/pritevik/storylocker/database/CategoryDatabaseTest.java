package com.pritevik.storylocker.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pritevik.storylocker.entity.StoryItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category list is replaced, listed and its favourite and downloaded flags kept. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDatabaseTest {

    @Test
    public void replacesListsAndFlagsCategories() {
        CategoryDatabase db = CategoryDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.replaceAll(Arrays.asList(category(7, "Nature", true, 0, 1), category(3, "City", false, 0, 2)));
        assertTrue(db.replaceAll(Arrays.asList(category(5, "Sea", true, 0, 1), category(9, "Art", true, 1, 2),
                category(-1000, "Local", true, 0, 3))));
        assertEquals(3, db.getAllCategories().size());

        assertEquals(Arrays.asList(5, 9), db.getFavoriteTypeIds());
        StoryItem art = category(9, "Art", false, 1, 2);
        db.updateFavorite(art);
        db.updateDownloadPicture(category(5, "Sea", true, 0, 1));
        assertEquals(Arrays.asList(5), db.getFavoriteTypeIds());

        List<StoryItem> notDownloaded = db.getNotDownloadedCategories();
        assertEquals(2, notDownloaded.size());
        assertEquals(9, notDownloaded.get(0).getTypeId());
        assertEquals("Art", notDownloaded.get(0).getTypeName());
        assertEquals(2, db.getLocalCategories().size());
    }

    private static StoryItem category(int typeId, String name, boolean favourite, int saveType, int sort) {
        StoryItem item = new StoryItem();
        item.setTypeId(typeId);
        item.setTypeName(name);
        item.setSelected(favourite);
        item.setType(saveType);
        item.setPosition(sort);
        return item;
    }
}
