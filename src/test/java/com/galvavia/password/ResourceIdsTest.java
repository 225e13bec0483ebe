/*
 * Walks every nested type class of R by reflection and, for each field whose name the app's
 * resources resolve under that type, asserts that the resource table gives the same id and maps
 * that id back to the same type and entry name.
 */
package com.galvavia.password;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * R.java is kept by hand: every resource that res/ defines must sit at the id R.java gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void everyDefinedResourceIsAtItsRId() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int defined = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Styleable fields hold int arrays and attribute indexes, not resource ids, so they
            // are left out.
            if (type == R.styleable.class) continue;
            String typeName = type.getSimpleName();
            for (Field field : type.getFields()) {
                int pinned = field.getInt(null);
                int found = resources.getIdentifier(field.getName(), typeName, "com.galvavia.password");
                // Zero means res/ defines no such name, so the field is neither checked nor
                // counted.
                if (found == 0) continue;
                assertEquals(typeName + "/" + field.getName(), pinned, found);
                assertEquals(typeName, resources.getResourceTypeName(pinned));
                assertEquals(field.getName(), resources.getResourceEntryName(pinned));
                defined++;
            }
        }
        // A floor on checked fields, so the test fails rather than passes when lookups find almost
        // nothing.
        assertTrue(defined > 200);
    }
}
