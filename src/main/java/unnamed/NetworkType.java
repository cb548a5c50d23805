/*
 * Enumerates network connection types and maps their integer codes to constants through BY_CODE.
 * Codes 0 to 17 follow declaration order, so each of those ordinals equals its code. NONE is the
 * exception: its code is -1 but its ordinal is 18. Lookups must therefore go through BY_CODE and
 * not through ordinals.
 */
package unnamed;

import android.util.SparseArray;

public enum NetworkType {
    MOBILE,
    WIFI,
    MOBILE_MMS,
    MOBILE_SUPL,
    MOBILE_DUN,
    MOBILE_HIPRI,
    WIMAX,
    BLUETOOTH,
    DUMMY,
    ETHERNET,
    MOBILE_FOTA,
    MOBILE_IMS,
    MOBILE_CBS,
    WIFI_P2P,
    MOBILE_IA,
    MOBILE_EMERGENCY,
    PROXY,
    VPN,
    NONE;

    /**
     * Codes with no entry make SparseArray.get return null, unless the caller supplies a default
     * value.
     */
    public static final SparseArray BY_CODE;

    static {
        SparseArray sparseArray = new SparseArray();
        BY_CODE = sparseArray;
        sparseArray.put(0, MOBILE);

        sparseArray.put(1, WIFI);
        sparseArray.put(2, MOBILE_MMS);
        sparseArray.put(3, MOBILE_SUPL);
        sparseArray.put(4, MOBILE_DUN);
        sparseArray.put(5, MOBILE_HIPRI);
        sparseArray.put(6, WIMAX);
        sparseArray.put(7, BLUETOOTH);
        sparseArray.put(8, DUMMY);
        sparseArray.put(9, ETHERNET);
        sparseArray.put(10, MOBILE_FOTA);
        sparseArray.put(11, MOBILE_IMS);
        sparseArray.put(12, MOBILE_CBS);
        sparseArray.put(13, WIFI_P2P);
        sparseArray.put(14, MOBILE_IA);
        sparseArray.put(15, MOBILE_EMERGENCY);
        sparseArray.put(16, PROXY);
        sparseArray.put(17, VPN);
        // NONE's code is -1, so it does not follow the code-equals-ordinal pattern above.
        sparseArray.put(-1, NONE);
    }
}
