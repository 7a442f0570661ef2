/*
 * Checks the analytics wrapper by reading back what reaches the SDK as log lines under the
 * TalkingDataGA tag. Missions and custom events are sent, and each test compares the whole ordered
 * list of those lines.
 */
package com.beltetec.game.analytics.td;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Analytics analytics = new Analytics();

    @Before
    public void setUp() {
        // Starts the wrapper on the Robolectric application, then clears the log so its start-up
        // lines never appear in sent().
        this.analytics.onApplicationCreate(RuntimeEnvironment.getApplication(), false);
        ShadowLog.clear();
    }

    /**
     * Collects the messages logged under TalkingDataGA, in order. Since each test compares the
     * whole list, any extra line fails it.
     */
    private static List<String> sent() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingDataGA")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void missionsReachTheSdk() {
        this.analytics.onMissionBegin("level-1");
        this.analytics.onMissionComplete("level-1");
        this.analytics.onMissionFail("level-2", "timeout");
        assertEquals(List.of("mission begin level-1", "mission completed level-1", "mission failed level-2 cause=timeout"), sent());
    }

    @Test
    public void customEventSendsStringsAndLaterEqualKeyWins() {
        // The key item comes twice, first as axe and later as sword. The expected text holds a
        // single item entry with the later value, and the number 30 beside it.
        this.analytics.onCustomEvent("shop", "{\"eventData\":[{\"key\":\"item\",\"value\":\"axe\"},"
            + "{\"key\":\"price\",\"value\":30},{\"key\":\"item\",\"value\":\"sword\"}]}");
        assertEquals(List.of("event shop {item=sword, price=30}"), sent());
    }

    @Test
    public void customEventThatDoesNotParseIsDropped() {
        // A cut-off array and an object with no eventData must each log nothing and throw nothing.
        // An exception would fail the test, and any line would break the empty list.
        this.analytics.onCustomEvent("shop", "{\"eventData\":[");
        this.analytics.onCustomEvent("shop", "{}");
        assertEquals(List.of(), sent());
    }
}
