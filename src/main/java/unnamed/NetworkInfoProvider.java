/*
 * Reads operator and serving-cell details through a TelephonyManager obtained from CoreAppContext
 * on each call, and holds no state. registeredCell picks the first registered cell from
 * getAllCellInfo. getPcell and getCellInfo both branch on that cell's concrete type (LTE, NR,
 * WCDMA, GSM) to format an identity or read a dBm value. operatorName instead maps an operator set
 * id to a localized string resource. A missing context, telephony service or location permission
 * makes the methods return "", -1, false or null instead of throwing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * The cellular side for reports and the operator labels: the operator's name, the serving cell and
 * its signal, read from TelephonyManager. Whatever the device won't tell (no SIM, no location
 * permission) comes back as "" or -1.
 */
public final class NetworkInfoProvider {
    /** Operator set ids the backend uses: 1 China Mobile, 2 China Unicom, 3 China Telecom. */
    public static final int OPERATOR_MOBILE = 1;
    public static final int OPERATOR_UNICOM = 2;
    public static final int OPERATOR_TELECOM = 3;

    private NetworkInfoProvider() {
    }

    private static TelephonyManager telephony() {
        Context context = CoreAppContext.get();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String operatorName(int operatorSetId) {
        Context context = CoreAppContext.get();
        if (context == null) {
            return "";
        }
        int res;
        // Ids other than the three operator constants, including 0 and negative values, map to the
        // others label; a null context returns "" before any resource is read.
        switch (operatorSetId) {
            case OPERATOR_MOBILE:
                res = com.tencent.xriver.R.string.isp_mobile;
                break;
            case OPERATOR_UNICOM:
                res = com.tencent.xriver.R.string.isp_unicom;
                break;
            case OPERATOR_TELECOM:
                res = com.tencent.xriver.R.string.isp_telecom;
                break;
            default:
                res = com.tencent.xriver.R.string.isp_others;
                break;
        }
        return context.getString(res);
    }

    /**
     * The name of the operator whose network the phone is on, e.g. "China Mobile".
     */
    public static String getOperatorName() {
        TelephonyManager tm = telephony();
        // Both a missing telephony service and a null name from the manager become "".
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * The network type name and operator, e.g. "4G_China Mobile".
     */
    public static String getNetworkInfo() {
        Context context = CoreAppContext.get();
        // With no CoreAppContext, the type is TYPE_NONE and the operator is "", so the result is
        // "UNKNOWN_".
        return NetworkFlags.getNetworkTypeName(NetworkFlags.getNetworkType(context)) + "_" + getOperatorName();
    }

    public static boolean hasCellId() {
        // True when registeredCell finds a registered cell, which is the same lookup getPcell and
        // getCellInfo rely on.
        return registeredCell() != null;
    }

    /**
     * The serving cell as "mccmnc_area_cell", e.g. "46000_9763_28363", or "" when unknown.
     */
    public static String getPcell() {
        CellInfo cell = registeredCell();
        if (cell == null) {
            return "";
        }
        TelephonyManager tm = telephony();
        // The operator part is TelephonyManager's numeric MCC+MNC code; when it is unavailable it
        // is "", and the result then starts with "_".
        String operator = tm == null || tm.getNetworkOperator() == null ? "" : tm.getNetworkOperator();
        if (cell instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
            return operator + "_" + id.getTac() + "_" + id.getCi();
        }
        if (cell instanceof CellInfoNr) {
            // CellInfoNr.getCellIdentity returns the general CellIdentity type, hence the cast.
            // LTE and NR use tracking area and cell id, while WCDMA and GSM use location area and
            // cell id.
            CellIdentityNr id = (CellIdentityNr) ((CellInfoNr) cell).getCellIdentity();
            return operator + "_" + id.getTac() + "_" + id.getNci();
        }
        if (cell instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
            return operator + "_" + id.getLac() + "_" + id.getCid();
        }
        if (cell instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
            return operator + "_" + id.getLac() + "_" + id.getCid();
        }
        // A registered cell of any other kind gives only the operator code, without area or cell.
        return operator;
    }

    /**
     * The serving cell's signal in dBm, or -1 when unknown.
     */
    public static int getCellInfo() {
        CellInfo cell = registeredCell();
        // Checked in the same order as getPcell; a registered cell of another kind, or no
        // registered cell, gives -1.
        if (cell instanceof CellInfoLte) {
            return ((CellInfoLte) cell).getCellSignalStrength().getDbm();
        }
        if (cell instanceof CellInfoNr) {
            return ((CellInfoNr) cell).getCellSignalStrength().getDbm();
        }
        if (cell instanceof CellInfoWcdma) {
            return ((CellInfoWcdma) cell).getCellSignalStrength().getDbm();
        }
        if (cell instanceof CellInfoGsm) {
            return ((CellInfoGsm) cell).getCellSignalStrength().getDbm();
        }
        return -1;
    }

    /**
     * Package-private lookup shared by the getters that returns the first cell the list marks as
     * registered. The result is null when there is no telephony service, the list is null, no cell
     * is registered, or reading the list throws SecurityException for lack of permission.
     */
    @SuppressLint("MissingPermission")
    static CellInfo registeredCell() {
        TelephonyManager tm = telephony();
        if (tm == null) {
            return null;
        }
        try {
            List<CellInfo> cells = tm.getAllCellInfo();
            if (cells != null) {
                for (CellInfo cell : cells) {
                    if (cell.isRegistered()) {
                        return cell;
                    }
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }
}
