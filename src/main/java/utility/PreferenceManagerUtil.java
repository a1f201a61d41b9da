/*
 * Stores and reads back small string and integer values for the app through Android
 * SharedPreferences, with one static setter and getter pair per value. Every method first reopens
 * a named preferences file through the given Context and keeps it in one shared static field. It
 * then writes through an Editor with apply(), or reads with an empty-string or zero default. Ten
 * values share the file "LoginPreferences", and every other pair uses a file of its own, often
 * under the repeated key "login", so a getter finds a value only when it names the same file and
 * key as its setter. clearSharedPref() empties the "isLoginPreferences" file alone.
 */
package utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Has only static members, so callers never create an instance and pass a Context to every call
 * instead. Any Context of the app reaches the same files, because the lookup is by file name.
 */
public class PreferenceManagerUtil {

    /**
     * Holds whichever preferences file the most recent call opened. Every method assigns it on its
     * first line before using it, and nothing here reads it without that assignment, so its value
     * between calls is just the last file opened.
     */
    private static SharedPreferences sharedpreferences;


    /**
     * Writes s under "fcmid" in LoginPreferences, where getFcmId reads it. Passing null makes the
     * Editor remove the key, so the getter then returns its empty default.
     */
    public static void setFcmID(Context context, String s) {
        // The file is looked up on every call rather than cached. Android returns one shared
        // in-process instance per file name, so setters and getters in this process all see one
        // set of values.
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("fcmid", s);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after this sees s before the disk write ends. It reports no write
        // failure back to the caller.
        editor.apply();
    }


    /**
     * Returns the stored value, or "" when nothing was stored, so a caller cannot tell an unset
     * value from an empty string that was stored on purpose.
     */
    public static String getFcmId(Context context) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        String fcmid = "";
        // The "" set above survives only if getSharedPreferences gave null; otherwise getString
        // itself supplies "" for a missing key.
        if (sharedpreferences != null) {
            fcmid = sharedpreferences.getString("fcmid", "");
        }

        return fcmid;
    }

    /**
     * Keeps "userid" in the LoginPreferences file. This is a different store from setID and
     * setUserName, which each write their own file under the key "login".
     */
    public static void setUserId(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("userid", s);
        editor.apply();
    }


    /**
     * Reads the value setUserId wrote, or "" if none exists; clearSharedPref leaves it in place.
     */
    public static String getUserId(Context context) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        String userId = "";
        if (sharedpreferences != null) {
            userId = sharedpreferences.getString("userid", "");
        }

        return userId;
    }


    /**
     * Writes "emailid" to LoginPreferences using the same open, edit and apply steps as the
     * setters above.
     */
    public static void setEmailId(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("emailid", s);
        editor.apply();
    }


    /**
     * Returns "" until setEmailId has stored a value.
     */
    public static String getEmailId(Context context) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);

        String emailId = "";
        if (sharedpreferences != null) {
            emailId = sharedpreferences.getString("emailid", "");
        }

        return emailId;
    }

    /**
     * Stores the mobile string as given; nothing here checks its format or length.
     */
    public static void setMobile(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("mobile", s);
        editor.apply();
    }


    /**
     * Reads "mobile" from LoginPreferences with "" as the default.
     */
    public static String getMobile(Context context) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        String mobile = "";
        if (sharedpreferences != null) {
            mobile = sharedpreferences.getString("mobile", "");
        }

        return mobile;
    }

    /**
     * Stores s under "image"; any string is accepted, and getImage returns it unchanged.
     */
    public static void setImage(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("image", s);
        editor.apply();
    }


    /**
     * Returns the "image" value, or "" when it is missing.
     */
    public static String getImage(Context context) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        String image = "";
        if (sharedpreferences != null) {
            image = sharedpreferences.getString("image", "");
        }

        return image;
    }

    /**
     * The key is "Name" with a capital N, and getString is case-sensitive, so the getter must
     * spell it the same way.
     */
    public static void setName(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("Name", s);
        editor.apply();
    }


    /**
     * Reads "Name" from LoginPreferences. This is separate from getUserName, which reads another
     * file.
     */
    public static String getName(Context context) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        String name = "";
        if (sharedpreferences != null) {
            name = sharedpreferences.getString("Name", "");
        }

        return name;
    }

    /**
     * Records a string under "loginfrom" in LoginPreferences; the code stores it as given and sets
     * no allowed values.
     */
    public static void setLoginFrom(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("loginfrom", s);
        editor.apply();
    }


    /**
     * Returns the "loginfrom" value, or "" before setLoginFrom has run.
     */
    public static String getLoginFrom(Context context) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        String loginfrom = "";
        if (sharedpreferences != null) {
            loginfrom = sharedpreferences.getString("loginfrom", "");
        }

        return loginfrom;
    }



    /**
     * Saves a whole string under "CategoryResponse". It lives in memory with the rest of
     * LoginPreferences once the file loads, so a large value makes every access to this file
     * heavier.
     */
    public static void setCategoryResponse(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("CategoryResponse", s);
        editor.apply();
    }


    /**
     * Returns the stored string as is, or "" when absent; callers that parse it must handle the
     * empty case.
     */
    public static String getCategoryResponse(Context context) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        String CategoryResponse = "";
        if (sharedpreferences != null) {
            CategoryResponse = sharedpreferences.getString("CategoryResponse", "");
        }

        return CategoryResponse;
    }


    /**
     * The only int value here, stored with putInt. It must always be read with getInt, because
     * getString on this key throws ClassCastException once an int is stored.
     */
    public static void setCartCount(Context context, int i) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("cartcount", i);
        editor.apply();
    }

    /**
     * Returns 0 before any count is stored. For example, after setCartCount(ctx, 3) this returns
     * 3, and it still returns 3 after clearSharedPref, since that clears another file.
     */
    public static int getCartCount(Context context) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        int cc = 0;
        if (sharedpreferences != null) {
            cc = sharedpreferences.getInt("cartcount", 0);
        }

        return cc;
    }

    /**
     * Writes "hfrom", the last of the ten keys that share LoginPreferences.
     */
    public static void setHomeFrom(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("hfrom", s);
        editor.apply();
    }


    /**
     * Reads "hfrom", falling back to "" when it is unset.
     */
    public static String getHomeFrom(Context context) {
        sharedpreferences = context.getSharedPreferences("LoginPreferences",
                Context.MODE_PRIVATE);
        String hfrom = "";
        if (sharedpreferences != null) {
            hfrom = sharedpreferences.getString("hfrom", "");
        }

        return hfrom;
    }

    /**
     * Empties only the isLoginPreferences file, so afterwards getIsLogin returns "". Every value
     * in LoginPreferences and in the single-value files stays as it was.
     */
    public static void clearSharedPref(Context context) {
        // Uses a local variable instead of the static field, so this method leaves that field
        // holding whatever file the previous call opened.
        SharedPreferences settings = context.getSharedPreferences("isLoginPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        // commit() writes synchronously on the calling thread, unlike the apply() calls elsewhere,
        // so the cleared state has been written or has failed by the time this returns.
        editor.commit();

    }



    /**
     * Stores s under "login" in isLoginPreferences, the one file clearSharedPref empties.
     */
    public static void setIsLogin(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("isLoginPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Returns "" after clearSharedPref or before any setIsLogin call; otherwise it returns the
     * last string stored.
     */
    public static String getIsLogin(Context context) {
        sharedpreferences = context.getSharedPreferences("isLoginPreferences",
                Context.MODE_PRIVATE);
        String isLogin = "";
        if (sharedpreferences != null) {
            isLogin = sharedpreferences.getString("login", "");
        }

        return isLogin;
    }


    /**
     * Uses the key "login", like many setters below. Those values stay apart only because each
     * names a different file, so renaming a file in a setter without its getter makes the getter
     * return "".
     */
    public static void setID(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("idPreferencce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Reads "login" from idPreferencce. The file name must match the setter's spelling exactly.
     */
    public static String getID(Context context) {
        sharedpreferences = context.getSharedPreferences("idPreferencce",
                Context.MODE_PRIVATE);
        String id = "";
        if (sharedpreferences != null) {
            id = sharedpreferences.getString("login", "");
        }

        return id;
    }

    /**
     * Writes to usernamePreferencce, a file apart from the "userid" and "Name" keys in
     * LoginPreferences.
     */
    public static void setUserName(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("usernamePreferencce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Returns the value setUserName stored, or "" if none exists.
     */
    public static String getUserName(Context context) {
        sharedpreferences = context.getSharedPreferences("usernamePreferencce",
                Context.MODE_PRIVATE);
        String userId = "";
        if (sharedpreferences != null) {
            userId = sharedpreferences.getString("login", "");
        }

        return userId;
    }



    /**
     * Keeps this value alone under "login" in pwdPreferencce. clearSharedPref does not touch this
     * file.
     */
    public static void setPassword(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("pwdPreferencce", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Returns the stored string, or "" when setPassword has not run.
     */
    public static String getPassword(Context context) {
        sharedpreferences = context.getSharedPreferences("pwdPreferencce",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("login", "");
        }

        return pwd;
    }

    /**
     * The file and the key share the name "serverIpPreference". The stored string is not checked
     * here.
     */
    public static void setServerIp(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("serverIpPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("serverIpPreference", s);
        editor.apply();
    }


    /**
     * Returns "" until a value is set, so callers that build a connection from it must handle the
     * empty case.
     */
    public static String getServerIp(Context context) {
        sharedpreferences = context.getSharedPreferences("serverIpPreference",
                Context.MODE_PRIVATE);
        String ip = "";
        if (sharedpreferences != null) {
            ip = sharedpreferences.getString("serverIpPreference", "");
        }

        return ip;
    }


    /**
     * Stores the value as a String, so a number must be converted by the caller and parsed again
     * after getTotalDevice.
     */
    public static void setTotalDevice(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("totalDevicePreference",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Reads "login" from totalDevicePreference with "" as the default; parsing "" as a number
     * would fail.
     */
    public static String getTotalDevice(Context context) {
        sharedpreferences = context.getSharedPreferences("totalDevicePreference",
                Context.MODE_PRIVATE);
        String totalDevice = "";
        if (sharedpreferences != null) {
            totalDevice = sharedpreferences.getString("login", "");
        }

        return totalDevice;
    }

    /**
     * Writes "login" in usercodePreference, a file of its own.
     */
    public static void setUserCode(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("usercodePreference",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Returns the stored value, or "" when it is absent.
     */
    public static String getUserCode(Context context) {
        sharedpreferences = context.getSharedPreferences("usercodePreference",
                Context.MODE_PRIVATE);
        String usercode = "";
        if (sharedpreferences != null) {
            usercode = sharedpreferences.getString("login", "");
        }

        return usercode;
    }


    /**
     * Stores the value as an opaque string; nothing here parses or compares it.
     */
    public static void setSyncTime(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("syncPreferance",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Reads "login" from syncPreferance, a file name that the setter spells the same way.
     */
    public static String getSyncTime(Context context) {
        sharedpreferences = context.getSharedPreferences("syncPreferance",
                Context.MODE_PRIVATE);
        String synctime = "";
        if (sharedpreferences != null) {
            synctime = sharedpreferences.getString("login", "");
        }

        return synctime;
    }


    /**
     * File and key are both "loc2".
     */
    public static void setLoc2(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("loc2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("loc2", s);
        editor.apply();
    }


    /**
     * Returns "" when "loc2" has never been written.
     */
    public static String getLoc2(Context context) {
        sharedpreferences = context.getSharedPreferences("loc2",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("loc2", "");
        }

        return pwd;
    }


    /**
     * Unlike its name, this pair uses the file and the key "visible", so any other code reading
     * "visible" shares this value.
     */
    public static void setLoc1(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("visible", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("visible", s);
        editor.apply();
    }


    /**
     * Reads the "visible" entry that setLoc1 writes.
     */
    public static String getLoc1(Context context) {
        sharedpreferences = context.getSharedPreferences("visible",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("visible", "");
        }

        return pwd;
    }


    /**
     * Uses "Loc3" with a capital L for both file and key; the getter must match that case.
     */
    public static void setLoc3(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("Loc3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("Loc3", s);
        editor.apply();
    }


    /**
     * Returns "" until setLoc3 has stored a value.
     */
    public static String getLoc3(Context context) {
        sharedpreferences = context.getSharedPreferences("Loc3",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("Loc3", "");
        }

        return pwd;
    }


    /**
     * File and key are both "lt".
     */
    public static void setLt(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("lt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("lt", s);
        editor.apply();
    }


    /**
     * Reads the "lt" entry, defaulting to "".
     */
    public static String getLt(Context context) {
        sharedpreferences = context.getSharedPreferences("lt",
                Context.MODE_PRIVATE);
        String lt = "";
        if (sharedpreferences != null) {
            lt = sharedpreferences.getString("lt", "");
        }

        return lt;
    }


    /**
     * The file and key are "ng", not the method's name, so a lookup must use "ng".
     */
    public static void setLng(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("ng", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("ng", s);
        editor.apply();
    }


    /**
     * Returns the "ng" value, or "".
     */
    public static String getLng(Context context) {
        sharedpreferences = context.getSharedPreferences("ng",
                Context.MODE_PRIVATE);
        String ng = "";
        if (sharedpreferences != null) {
            ng = sharedpreferences.getString("ng", "");
        }

        return ng;
    }

    /**
     * A separate file from "lt" and from "ct", so the three values never overwrite one another.
     */
    public static void setCurruntLat(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("curruntLat", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Reads "login" from curruntLat.
     */
    public static String getCurruntLat(Context context) {
        sharedpreferences = context.getSharedPreferences("curruntLat",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("login", "");
        }

        return pwd;
    }


    /**
     * Stores under "login" in curruntLong, apart from "ng" and "cng".
     */
    public static void setCurruntLong(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("curruntLong", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Returns the curruntLong value, or "" when it is absent.
     */
    public static String getCurruntLong(Context context) {
        sharedpreferences = context.getSharedPreferences("curruntLong",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("login", "");
        }

        return pwd;
    }


    /**
     * Writes to the file "cp" under the key "login".
     */
    public static void setCurruntPlace(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("cp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Returns the "cp" file's "login" value, or "".
     */
    public static String getCurruntPlace(Context context) {
        sharedpreferences = context.getSharedPreferences("cp",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("login", "");
        }

        return pwd;
    }



    /**
     * Writes to the file "ct" under the key "login".
     */
    public static void setCurruntLatitude(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("ct", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Reads from "ct" with the "" default.
     */
    public static String getCurruntLatitude(Context context) {
        sharedpreferences = context.getSharedPreferences("ct",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("login", "");
        }

        return pwd;
    }


    /**
     * Writes to the file "cng" under the key "login".
     */
    public static void setCurruntLongitude(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("cng", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Returns "" until setCurruntLongitude has run.
     */
    public static String getCurruntLongitude(Context context) {
        sharedpreferences = context.getSharedPreferences("cng",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("login", "");
        }

        return pwd;
    }


    /**
     * Stores the value as a string in the file "cr"; a caller that needs a number must parse it.
     */
    public static void setCurruntRadius(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("cr", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Returns "" when nothing has been set, which a numeric parse would reject.
     */
    public static String getCurruntRadius(Context context) {
        sharedpreferences = context.getSharedPreferences("cr",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("login", "");
        }

        return pwd;
    }


    /**
     * Writes to the file "sa" under the key "login".
     */
    public static void setAsset(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("sa", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Reads from "sa", defaulting to "".
     */
    public static String getAsset(Context context) {
        sharedpreferences = context.getSharedPreferences("sa",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("login", "");
        }

        return pwd;
    }


    /**
     * Stores s in the file "moving". That is separate from "MapViewMoving" further down, so the
     * two are set and read on their own.
     */
    public static void setMoving(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("moving", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Returns the "moving" value, or "".
     */
    public static String getMoving(Context context) {
        sharedpreferences = context.getSharedPreferences("moving",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("login", "");
        }

        return pwd;
    }

    /**
     * Writes to the file "stoped", spelled this way in both methods of the pair.
     */
    public static void setStoped(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("stoped", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Reads "login" from "stoped".
     */
    public static String getStoped(Context context) {
        sharedpreferences = context.getSharedPreferences("stoped",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("login", "");
        }

        return pwd;
    }

    /**
     * The method says "Ideal", but the file is "idle"; both methods use "idle", so the pair stays
     * consistent.
     */
    public static void setIdeal(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("idle", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Returns "" if setIdeal has not run.
     */
    public static String getIdeal(Context context) {
        sharedpreferences = context.getSharedPreferences("idle",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("login", "");
        }

        return pwd;
    }


    /**
     * Stores the value as a string in "oSpeed"; nothing here checks a range or format.
     */
    public static void setOSpeed(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("oSpeed",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Returns the "oSpeed" value, or "".
     */
    public static String getOSpeed(Context context) {
        sharedpreferences = context.getSharedPreferences("oSpeed",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("login", "");
        }

        return pwd;
    }


    /**
     * Stores a string in "firstTime". Callers that check for first use can treat "" as nothing
     * stored yet.
     */
    public static void setFirstTime(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("firstTime",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("login", s);
        editor.apply();
    }


    /**
     * Returns "" on a fresh install or after the app's data is cleared, until setFirstTime runs.
     */
    public static String getFirstTime(Context context) {
        sharedpreferences = context.getSharedPreferences("firstTime",
                Context.MODE_PRIVATE);
        String time = "";
        if (sharedpreferences != null) {
            time = sharedpreferences.getString("login", "");
        }

        return time;
    }

    /**
     * File and key are both "tracking".
     */
    public static void setTracking(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("tracking",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("tracking", s);
        editor.apply();
    }


    /**
     * Reads the "tracking" entry, with "" as the default.
     */
    public static String getTracking(Context context) {
        sharedpreferences = context.getSharedPreferences("tracking",
                Context.MODE_PRIVATE);
        String time = "";
        if (sharedpreferences != null) {
            time = sharedpreferences.getString("tracking", "");
        }

        return time;
    }


    /**
     * Uses "ReprotTySelection", spelled this way, for both file and key.
     */
    public static void setReprotTySelection(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("ReprotTySelection",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("ReprotTySelection", s);
        editor.apply();
    }


    /**
     * Returns the stored selection, or "" when none exists.
     */
    public static String getReprotTySelection(Context context) {
        sharedpreferences = context.getSharedPreferences("ReprotTySelection",
                Context.MODE_PRIVATE);
        String time = "";
        if (sharedpreferences != null) {
            time = sharedpreferences.getString("ReprotTySelection", "");
        }

        return time;
    }

    /**
     * Stores the value as a String in the file "size".
     */
    public static void setSize(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("size",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("size", s);
        editor.apply();
    }


    /**
     * Returns "" if no value has been saved.
     */
    public static String getSize(Context context) {
        sharedpreferences = context.getSharedPreferences("size",
                Context.MODE_PRIVATE);
        String time = "";
        if (sharedpreferences != null) {
            time = sharedpreferences.getString("size", "");
        }

        return time;
    }



    /**
     * File and key are both "DashAll".
     */
    public static void setDashAll(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("DashAll",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("DashAll", s);
        editor.apply();
    }


    /**
     * Reads "DashAll", falling back to "".
     */
    public static String getDashAll(Context context) {
        sharedpreferences = context.getSharedPreferences("DashAll",
                Context.MODE_PRIVATE);
        String time = "";
        if (sharedpreferences != null) {
            time = sharedpreferences.getString("DashAll", "");
        }

        return time;
    }
    /**
     * File and key are both "trackAll", in lower camel case, separate from "tracking" above.
     */
    public static void setTrackAll(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("trackAll",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("trackAll", s);
        editor.apply();
    }


    /**
     * Returns the "trackAll" value, or "".
     */
    public static String getTrackAll(Context context) {
        sharedpreferences = context.getSharedPreferences("trackAll",
                Context.MODE_PRIVATE);
        String time = "";
        if (sharedpreferences != null) {
            time = sharedpreferences.getString("trackAll", "");
        }

        return time;
    }

    /**
     * The file and key are named "setFTime", and getFTime must use that same name to find the
     * value.
     */
    public static void setFTime(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("setFTime",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("setFTime", s);
        editor.apply();
    }


    /**
     * Reads "setFTime", defaulting to "".
     */
    public static String getFTime(Context context) {
        sharedpreferences = context.getSharedPreferences("setFTime",
                Context.MODE_PRIVATE);
        String time = "";
        if (sharedpreferences != null) {
            time = sharedpreferences.getString("setFTime", "");
        }

        return time;
    }


    /**
     * Uses "MapViewMoving" as both file and key, so it never collides with the "moving" file.
     */
    public static void setMapViewMoving(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("MapViewMoving", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("MapViewMoving", s);
        editor.apply();
    }


    /**
     * Returns the "MapViewMoving" value, or "" when it is unset.
     */
    public static String getMapViewMoving(Context context) {
        sharedpreferences = context.getSharedPreferences("MapViewMoving",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("MapViewMoving", "");
        }

        return pwd;
    }

    /**
     * File and key are both "MapViewStoped", separate from "stoped".
     */
    public static void setMapViewStoped(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("MapViewStoped", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("MapViewStoped", s);
        editor.apply();
    }


    /**
     * Returns "" until setMapViewStoped has run.
     */
    public static String getMapViewStoped(Context context) {
        sharedpreferences = context.getSharedPreferences("MapViewStoped",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("MapViewStoped", "");
        }

        return pwd;
    }
    /**
     * File and key are both "MapViewIdeal", apart from the "idle" file used by setIdeal.
     */
    public static void setMapViewIdeal(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("MapViewIdeal", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("MapViewIdeal", s);
        editor.apply();
    }


    /**
     * Reads "MapViewIdeal", defaulting to "".
     */
    public static String getMapViewIdeal(Context context) {
        sharedpreferences = context.getSharedPreferences("MapViewIdeal",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("MapViewIdeal", "");
        }

        return pwd;
    }
    /**
     * Writes "MapViewOverspeed" as both file and key, separate from "oSpeed".
     */
    public static void setMapViewOverspeed(Context context, String s) {
        sharedpreferences = context.getSharedPreferences("MapViewOverspeed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("MapViewOverspeed", s);
        editor.apply();
    }


    /**
     * Returns the "MapViewOverspeed" value, or "" if none exists; like every getter here, it does
     * not look inside the string.
     */
    public static String getMapViewOverspeed(Context context) {
        sharedpreferences = context.getSharedPreferences("MapViewOverspeed",
                Context.MODE_PRIVATE);
        String pwd = "";
        if (sharedpreferences != null) {
            pwd = sharedpreferences.getString("MapViewOverspeed", "");
        }

        return pwd;
    }


}
