/*
 * Runs one scenario through the per-user database. It saves uid 42, lets BizDB switch to that
 * user's file, writes conversations with saveOrUpdate and reads them back from their type's table.
 * It then deletes the chat through BizIM and checks that its row is gone. The steps depend on each
 * other and must stay in this order.
 */
package com.fentavex.lib.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentavex.biz.base.BizDB;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.im.BizIM;
import com.fentavex.biz.im.data.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The per-user message database: BizDB opens it for the signed-in uid, rows go in and come back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BizDbTest {

    @Test
    public void conversationIsStoredInItsTypeTableAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        BizUtils.init(app);
        // The uid is saved before switchUserDb, which opens the file named after it:
        // message_user_42.db, checked below.
        BizUtils.saveUid("42");
        BizDB db = BizDB.getInstance();
        db.switchUserDb();
        MyDbUtils dbUtils = db.getDbUtils();
        assertNotNull(dbUtils);
        assertTrue(app.getDatabasePath("message_user_42.db").exists());

        Conversation chat = new Conversation();
        chat._id = "c1";
        chat.selfId = "42";
        chat.type = 1;
        chat.targetId = "7";
        chat.title = "hello";
        chat.isTop = true;
        chat.avator = "a.png";
        chat.followed = true;
        dbUtils.saveOrUpdate(chat);
        chat.title = "hello again";
        // A second save with the same _id replaces the row instead of adding one, so exactly one
        // row comes back, holding the new title.
        dbUtils.saveOrUpdate(chat);
        Conversation notice = new Conversation();
        notice._id = "n1";
        // Type 14 goes to the table for getMyTableName(false) and type 1 to the one for true, so
        // each table holds one row.
        notice.type = 14;
        dbUtils.saveOrUpdate(notice);

        List<Conversation> chats = dbUtils.findAll(Conversation.class, Conversation.getMyTableName(true), null, null, 0);
        assertEquals(1, chats.size());
        Conversation back = chats.get(0);
        assertEquals(chat, back);
        assertEquals("hello again", back.title);
        assertTrue(back.isTop);
        assertEquals("a.png", back.avator);
        // followed was true when saved but reads back false, because it is not persisted.
        assertFalse("transient fields are not stored", back.followed);
        assertEquals(1, dbUtils.findAll(Conversation.class, Conversation.getMyTableName(false), "type = ?", null, 0, 14).size());

        BizIM.getInstance().deleteConversation(1, "7");
        assertTrue(dbUtils.findAll(Conversation.class, Conversation.getMyTableName(true), null, null, 0).isEmpty());
        // Closes the database file and clears BizDB's handle, so nothing opened here stays open
        // after the test.
        db.dbUtils.close();
        db.dbUtils = null;
    }
}
