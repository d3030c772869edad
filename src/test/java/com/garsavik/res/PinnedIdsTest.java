/*
 * Checks that every public element in the values public.xml file, which fixes an id for a resource
 * type and name, resolves through the resources Robolectric loads to that same type and name.
 */
package com.garsavik.res;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Each id that a hand-written R class fixes resolves at run time to the resource of its name.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

    @Test
    public void everyPinnedIdResolvesToItsName() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The file path is relative to the working directory, so the test has to run from the
        // module root; each public element gives its type, name and id as attributes.
        NodeList publics = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/res/values/public.xml")).getElementsByTagName("public");
        for (int i = 0; i < publics.getLength(); i++) {
            Element pinned = (Element) publics.item(i);
            // Integer.decode reads the hex form with its 0x prefix, so "0x10" gives 16. Comparing
            // joined "type/name" strings puts both halves into the failure message.
            int id = Integer.decode(pinned.getAttribute("id"));
            assertEquals(pinned.getAttribute("type") + "/" + pinned.getAttribute("name"),
                    resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
        }
    }
}
