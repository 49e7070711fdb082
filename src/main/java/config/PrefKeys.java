/*
 * Groups the keys of the local key-value store into enums; each constant's name, which toString
 * returns, is the stored key. A key can appear in several groups, such as deviceToken in four. In
 * the same store such repeats all name one entry.
 */
package config;

/**
 * Keys of the key-value store: the name of each constant is the key.
 */
public class PrefKeys {
    public enum AppPrefKeys { checkTryCnt, deviceToken, gestureTryCnt, paylimit, schoolURL, thirdToke }

    public enum GestureKeys {
        gestureFlag, gestureLineFlag, gesturePasswd, gid, phone, rsapbulic, school, schoolcode, secretkey, uid,
        userid, username
    }

    public enum ProfileKeys { email, schoolclass, schoolcollege, schoolprofessional, sex }

    public enum UserKey {
        gestureFlag, gesturePasswd, gid, rsapbulic, school, schoolcode, secretkey, uid, userid, username
    }

    public enum DeviceKey { deviceToken, schoolURL }

    public enum SettingKey { deviceToken, paylimit, thirdToke }

    public enum AppKey { deviceToken, schoolURL }

    public enum AccountKeys { custtype, daylimit, schoolcollege, timelimit }
}
