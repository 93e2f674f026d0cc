/*
 * Holds an avatar's URL, modification time and signature, and builds one from a JSON object with
 * url and mtime keys. Every public method first reads the static $change field. When it is
 * non-null, the call is forwarded to that IncrementalChange under a method-descriptor string and
 * the local body is skipped; otherwise the body runs. The constructor goes through initInstance
 * and initWithArgs, and access$super with the super$ helpers lets forwarded code reach Object's
 * methods on this instance.
 */
package com.dordalor.cloud.avatar;

import android.util.Log;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Avatar {
    public static final long serialVersionUID = 0L;

    private static final String DEBUG_TAG = "Avatar";

    private String url;

    private long mtime;

    private String signature;

    public Avatar() {
        initInstance();
    }

    /**
     * Returns null instead of throwing when url or mtime is missing or has the wrong type, after
     * logging the JSON error at debug level, so callers must null-check the result. Signature is
     * never read from the JSON and stays null.
     */
    public static Avatar fromJson(JSONObject jsonObject) {

        // Copying the volatile $change into a local means the null check and the dispatch use the
        // same value, even if another thread replaces the field during the call.
        IncrementalChange localFD$override = $change;
        if (localFD$override != null) {
            return ((com.dordalor.cloud.avatar.Avatar) localFD$override
                    ._access$dispatch("fromJson.(Lorg/json/JSONObject;)Lcom/dordalor/cloud/avatar/Avatar;",
                            new Object[]{jsonObject}));
        }
        Avatar avatar = new Avatar();
        try {
            avatar.url = jsonObject.getString("url");
            avatar.mtime = jsonObject.getLong("mtime");
        } catch (JSONException e) {
            Log.d(DEBUG_TAG, e.getMessage());
            // The partly filled object is dropped, because url may already be set when reading
            // mtime fails.
            avatar = null;
        }
        return avatar;
    }

    @Override
    public int hashCode() {
        IncrementalChange localFD$override = $change;
        if (localFD$override != null) {
            return (((java.lang.Number) localFD$override
                    ._access$dispatch("hashCode.()I", new Object[]{this}))
                    .intValue());
        }
        // Only url and mtime go into the hash, so two avatars that differ only in signature hash
        // the same.
        return Objects.hashCode(this.url, this.mtime);
    }

    public String getUrl() {
        IncrementalChange localFD$override = $change;
        if (localFD$override != null) {
            return ((java.lang.String) localFD$override
                    ._access$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this}));
        }
        return (this.url);
    }

    public void setUrl(String url) {
        IncrementalChange localFD$override = $change;
        if (localFD$override != null) {
            localFD$override
                    ._access$dispatch("setUrl.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    public long getMtime() {
        IncrementalChange localFD$override = $change;
        if (localFD$override != null) {
            // The dispatcher returns an Object, so the long result comes back boxed and is
            // unwrapped through Number.
            return (((java.lang.Number) localFD$override
                    ._access$dispatch("getMtime.()J", new Object[]{this}))
                    .longValue());
        }
        return (this.mtime);
    }

    public void setMtime(long mtime) {
        IncrementalChange localFD$override = $change;
        if (localFD$override != null) {
            // mtime is boxed into a Long because the dispatch arguments travel in an Object array,
            // with this at index 0.
            localFD$override
                    ._access$dispatch("setMtime.(J)V", new Object[]{this, new Long(mtime)});
            return;
        }
        this.mtime = mtime;
    }

    public String getSignature() {
        IncrementalChange localFD$override = $change;
        if (localFD$override != null) {
            return ((java.lang.String) localFD$override
                    ._access$dispatch("getSignature.()Ljava/lang/String;", new Object[]{this}));
        }
        return (this.signature);
    }

    public void setSignature(String signature) {
        IncrementalChange localFD$override = $change;
        if (localFD$override != null) {
            localFD$override
                    ._access$dispatch("setSignature.(Ljava/lang/String;)V", new Object[]{this, signature});
            return;
        }
        this.signature = signature;
    }

    @Override
    public String toString() {
        IncrementalChange localFD$override = $change;
        if (localFD$override != null) {
            return ((java.lang.String) localFD$override._access$dispatch("toString.()Ljava/lang/String;", new Object[]{this}));
        }
        // Fields print in the order signature, url, mtime, for example Avatar{signature=null,
        // url=x, mtime=0} for an avatar from fromJson.
        return MoreObjects.toStringHelper(this)
                .add("signature", this.signature)
                .add("url", this.url)
                .add("mtime", this.mtime)
                .toString();
    }

    /**
     * While this stays null, every method runs its own body; a non-null value redirects all of
     * them.
     */
    public static volatile transient IncrementalChange $change;

    /**
     * Calls initWithArgs directly and skips initInstance's $change lookup; args[1] must hold a
     * constructor name string.
     */
    Avatar(Object[] args, InstantReloadException exception) {
        initWithArgs(args, exception);
    }

    // Lets a reloaded class version call the superclass methods of this instance by name
    public static Object access$super(Avatar avatar, String name, Object... args) {
        try {
            Object result;
            // The requested method is chosen by the hash of its name, and each case calls the
            // matching super$ helper; void methods give a null result.
            switch (name.hashCode()) {
                case -2128160755:
                    result = avatar.super$toString();
                    break;
                case -1554832987:
                    avatar.super$finalize();
                    result = null;
                    break;
                case -1021472056:
                    avatar.super$wait(((Number) args[0]).longValue());
                    result = null;
                    break;
                case 201261558:
                    result = avatar.super$getClass();
                    break;
                case 1403628309:
                    result = avatar.super$hashCode();
                    break;
                case 1814730534:
                    result = avatar.super$equals(args[0]);
                    break;
                case 2025021518:
                    result = avatar.super$clone();
                    break;
                default:
                    // A name whose hash matches no case is reported with the name, its hash and
                    // the class path.
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "com/dordalor/cloud/avatar/Avatar"));
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Runs the reloaded constructor, if any, through the incremental change
    private void initInstance() {
        IncrementalChange localFD$override = $change;
        if (localFD$override != null) {
            Object[] args = (Object[]) localFD$override._access$dispatch("init$args.([Lcom/dordalor/cloud/avatar/Avatar;[Ljava/lang/Object;)Ljava/lang/Object;",
                    new Object[]{null, new Object[0]});
            // Element 0 of the init$args result is itself the argument array that is later passed
            // to init$body.
            Object[] bodyArgs = (Object[]) args[0];
            initWithArgs(args, null);
            // this is put into slot 0 before the body dispatch, so the forwarded constructor body
            // works on this instance.
            bodyArgs[0] = this;
            localFD$override._access$dispatch("init$body.(Lcom/dordalor/cloud/avatar/Avatar;[Ljava/lang/Object;)V", bodyArgs);
        }
    }

    private void initWithArgs(Object[] args, InstantReloadException exception) {
        // A null entry at args[1] throws NullPointerException, and a constructor name whose hash
        // matches neither case throws InstantReloadException.
        String constructorName = (String) args[1];
        switch (constructorName.hashCode()) {
            case -1968665286:
                break;
            case 791677796:
                initInstance();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        constructorName, Integer.valueOf(constructorName.hashCode()),
                        "com/dordalor/cloud/avatar/Avatar"));
        }
    }

    // Rethrows any throwable without declaring it
    private static <X extends java.lang.Throwable> java.lang.RuntimeException rethrow$(java.lang.Throwable x) throws X {
        // Because the return type is RuntimeException, callers can write throw rethrow$(x), which
        // satisfies Java's return rules in access$super. The cast to X is erased, so the original
        // throwable is thrown as it is.
        throw (X) x;
    }

    /**
     * These helpers call Object's own implementations. access$super needs them because this
     * class's toString and hashCode overrides would otherwise be reached instead.
     */
    private java.lang.String super$toString() {
        return super.toString();
    }

    private void super$finalize() throws java.lang.Throwable {
        super.finalize();
    }

    private void super$wait(long timeout) throws java.lang.InterruptedException {
        super.wait(timeout);
    }

    private java.lang.Class super$getClass() {
        return super.getClass();
    }

    private int super$hashCode() {
        return super.hashCode();
    }

    private boolean super$equals(java.lang.Object other) {
        return super.equals(other);
    }

    private java.lang.Object super$clone() throws java.lang.CloneNotSupportedException {
        return super.clone();
    }
}
