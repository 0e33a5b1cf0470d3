/*
 * Converts visitor identifiers between VisitorID objects and maps keyed ID, ID_ORIGIN, ID_TYPE and
 * STATE, using the same keys in both directions.
 */
package analytics.util;

import com.adobe.marketing.mobile.VisitorID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitorIdMapper {

    /**
     * Null entries are skipped, but a missing key becomes the text "null" through String.valueOf.
     * STATE must parse as an integer: a map holding STATE 1 gives fromInteger(1), while a missing
     * STATE throws NumberFormatException.
     */
    public static List<VisitorID> toVisitorIds(final List<Map> xdmVisitorIds) {
        final List<VisitorID> visitorIds = new ArrayList<>();
        for (final Map xdmVisitorId : xdmVisitorIds) {
            if (xdmVisitorId == null) {
                continue;
            }
            final String id = String.valueOf(xdmVisitorId.get("ID"));
            final String idOrigin = String.valueOf(xdmVisitorId.get("ID_ORIGIN"));
            final String idType = String.valueOf(xdmVisitorId.get("ID_TYPE"));
            final int state =
                    Integer.parseInt(String.valueOf(xdmVisitorId.get("STATE")));
            final VisitorID visitorId =
                    new VisitorID(
                            idOrigin,
                            idType,
                            id,
                            VisitorID.AuthenticationState.fromInteger(state));
            visitorIds.add(visitorId);
        }
        return visitorIds;
    }

    public static Map<String, Object> visitorIdToMap(final VisitorID visitorId) {
        final Map<String, Object> visitorIdMap = new HashMap<>();
        visitorIdMap.put("ID", visitorId.getId());
        visitorIdMap.put("ID_ORIGIN", visitorId.getIdOrigin());
        visitorIdMap.put("ID_TYPE", visitorId.getIdType());
        // Stores the state's integer value, which is the form toVisitorIds parses back.
        visitorIdMap.put("STATE", visitorId.getAuthenticationState().getValue());
        return visitorIdMap;
    }
}
