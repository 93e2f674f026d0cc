/*
 * Tests Avatar's JSON reading, its toString and hashCode, and how each call is routed through the
 * static $change hook when one is set. The hook from install appends each call's id and argument
 * array to the two shared lists, so tests can check call order and arguments. Construction is
 * tested through the init$args and init$body ids, and access$super is tested as a way to run
 * Object's methods by name.
 */
package com.dordalor.cloud.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.tools.fd.runtime.InstantReloadException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    /**
     * One "name.descriptor" id per routed call, in call order; args holds that call's argument
     * array at the same index.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();

    // A small replacement, as the Instant Run runtime would install: it records each call and
    // answers from the id.
    private void install(Function<String, Object> answer) {
        Avatar.$change = (id, callArgs) -> {
            ids.add(id);
            args.add(callArgs);
            return answer.apply(id);
        };
    }

    @After
    public void uninstall() {
        // $change is static, so a hook left set would reroute every Avatar call in later tests.
        Avatar.$change = null;
    }

    @Test
    public void fromJsonReadsUrlAndMtime() throws Exception {
        Avatar avatar = Avatar.fromJson(new JSONObject("{\"url\":\"https://cloud/a.png\",\"mtime\":1754006400}"));
        assertEquals("https://cloud/a.png", avatar.getUrl());
        assertEquals(1754006400L, avatar.getMtime());
        assertNull(avatar.getSignature());
    }

    @Test
    public void fromJsonRefusesMissingOrWronglyTypedFields() throws Exception {
        assertNull(Avatar.fromJson(new JSONObject("{\"mtime\":1}")));
        assertNull(Avatar.fromJson(new JSONObject("{\"url\":\"u\",\"mtime\":\"soon\"}")));
        // Each rejected object logs once under the tag "Avatar", so the two refusals give two
        // entries.
        assertEquals(2, ShadowLog.getLogsForTag("Avatar").size());
    }

    @Test
    public void valueNamesAllFieldsAndHashesUrlAndMtime() {
        Avatar avatar = new Avatar();
        avatar.setUrl("u");
        avatar.setMtime(5);
        avatar.setSignature("sig");
        assertEquals("Avatar{signature=sig, url=u, mtime=5}", avatar.toString());

        Avatar unsigned = new Avatar();
        unsigned.setUrl("u");
        unsigned.setMtime(5);
        // The signature is left out of the hash, so equal url and mtime give equal hashes whatever
        // the signature.
        assertEquals(avatar.hashCode(), unsigned.hashCode());
        unsigned.setMtime(6);
        assertNotEquals(avatar.hashCode(), unsigned.hashCode());
    }

    @Test
    public void installedReplacementTakesEachCall() throws Exception {
        Avatar avatar = new Avatar();
        Avatar swapped = new Avatar();
        JSONObject json = new JSONObject();
        install(id -> id.startsWith("fromJson") ? swapped : id.endsWith("I") || id.endsWith("J") ? 42 : "swapped");

        assertSame(swapped, Avatar.fromJson(json));
        assertEquals(42, avatar.hashCode());
        assertEquals(42L, avatar.getMtime());
        assertEquals("swapped", avatar.getUrl());
        assertEquals("swapped", avatar.toString());
        avatar.setMtime(5);
        avatar.setSignature("sig");
        assertEquals(Arrays.asList("fromJson.(Lorg/json/JSONObject;)Lcom/dordalor/cloud/avatar/Avatar;",
                "hashCode.()I", "getMtime.()J", "getUrl.()Ljava/lang/String;", "toString.()Ljava/lang/String;",
                "setMtime.(J)V", "setSignature.(Ljava/lang/String;)V"), ids);
        // Instance methods pass their receiver as element 0. The static fromJson passes only its
        // own argument.
        assertSame(json, args.get(0)[0]);
        assertSame(avatar, args.get(1)[0]);
        // setMtime's long 5 arrives boxed as a Long after the receiver.
        assertEquals(Arrays.asList(avatar, 5L), Arrays.asList(args.get(5)));

        Avatar.$change = null;
        // The fields keep their defaults, which shows that the routed setters never reached them.
        assertEquals(0L, avatar.getMtime());
        assertNull(avatar.getSignature());
    }

    @Test
    public void reloadedConstructorRunsItsBodyOnTheNewInstance() {
        Object[] body = {null, "body"};
        // The first element is the array that init$body later receives. The second names the
        // superclass constructor to run.
        install(id -> id.startsWith("init$args") ? new Object[]{body, "java/lang/Object.()V"} : null);

        Avatar avatar = new Avatar();
        assertEquals(Arrays.asList(
                "init$args.([Lcom/dordalor/cloud/avatar/Avatar;[Ljava/lang/Object;)Ljava/lang/Object;",
                "init$body.(Lcom/dordalor/cloud/avatar/Avatar;[Ljava/lang/Object;)V"), ids);
        assertSame(body, args.get(1));
        // The constructor stores the new instance in slot 0 of that array before init$body runs.
        assertSame(avatar, body[0]);
    }

    @Test
    public void reloadedConstructorRefusesAnUnknownName() {
        // The name in the second element matches no known constructor.
        assertThrows(InstantReloadException.class, () -> new Avatar(new Object[]{null, "Avatar.(I)V"}, null));
    }

    @Test
    public void superclassMethodsRunByName() throws Exception {
        Avatar avatar = new Avatar();
        // Object.toString calls hashCode virtually, so the hex still comes from Avatar's own hash.
        assertEquals("com.dordalor.cloud.avatar.Avatar@" + Integer.toHexString(avatar.hashCode()),
                Avatar.access$super(avatar, "toString.()Ljava/lang/String;"));
        // Object's hashCode is the identity hash, not the url and mtime one.
        assertEquals(System.identityHashCode(avatar), Avatar.access$super(avatar, "hashCode.()I"));
        assertTrue((Boolean) Avatar.access$super(avatar, "equals.(Ljava/lang/Object;)Z", avatar));
        assertFalse((Boolean) Avatar.access$super(avatar, "equals.(Ljava/lang/Object;)Z", new Avatar()));
        assertSame(Avatar.class, Avatar.access$super(avatar, "getClass.()Ljava/lang/Class;"));
        assertNull(Avatar.access$super(avatar, "finalize.()V"));
        // wait needs the object's monitor, or it throws IllegalMonitorStateException.
        synchronized (avatar) {
            assertNull(Avatar.access$super(avatar, "wait.(J)V", 1L));
        }
    }

    @Test
    public void superclassAccessRefusesUnknownNamesAndPassesCheckedThrowables() {
        Avatar avatar = new Avatar();
        // getUrl is not a method of Object, so access$super rejects the name.
        assertThrows(InstantReloadException.class, () -> Avatar.access$super(avatar, "getUrl.()Ljava/lang/String;"));
        // The checked exception from clone comes through unwrapped.
        assertThrows(CloneNotSupportedException.class, () -> Avatar.access$super(avatar, "clone.()Ljava/lang/Object;"));
    }
}
