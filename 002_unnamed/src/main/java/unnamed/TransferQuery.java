/*
 * Runs a transfer search through one shared instance and keeps the parsed outcome in public fields
 * that other screens read. search clears the previous outcome and stores pooled copies of the
 * start and end sites. It then builds the request parameters and starts a search with this object
 * as the parser. onResult decodes the response and sets state, filling either the candidate lists
 * for both ends or the plan list. reset returns pooled objects and clears everything, while
 * selectPlan, nextPlan and previousPlan move selectedPlanIndex over plans.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class TransferQuery extends ResponseParser {

    private static TransferQuery instance = new TransferQuery();
    /**
     * Read once when the class loads and used when decoding names and plan text.
     */
    private static String sessionKey = AppInfo.getSessionKey();
    private MainMIDlet midlet;
    private int pageSize = 5;
    public Vector firstSegments = new Vector(20);
    public Vector secondSegments = new Vector(20);
    public Vector plans = new Vector(5);

    public Poi startSite;

    public Poi endSite;

    public int selectedPlanIndex = -1;

    /**
     * -1 after reset or an unexpected struct id, 0 when there is no city data, otherwise the
     * struct id from the header; a status 0 response also sets 2.
     */
    public int state = -1;

    private TransferQuery() {
    }

    public static TransferQuery attach(MainMIDlet midlet) {
        instance.midlet = midlet;
        return instance;
    }

    private Hashtable buildParams(Poi start, Poi end) {
        Hashtable params = new Hashtable(5);
        // A site with a location is sent as coordinates, otherwise by its title
        if(start.hasValidLocation()) {
            // Latitude goes into the x key and longitude into the y key.
            String x = String.valueOf(start.latitude);
            String y = String.valueOf(start.longitude);
            params.put("sx", x);
            params.put("sy", y);
        } else {
            params.put("sn", start.getTitle());
        }

        if(end.hasValidLocation()) {
            String x = String.valueOf(end.latitude);
            String y = String.valueOf(end.longitude);
            params.put("ex", x);
            params.put("ey", y);
        } else {
            params.put("en", end.getTitle());
        }

        ConstantKeyB.create();
        params.put("at", ConstantKeyB.getKey());
        // Requests start at index 0 and ask for pageSize (5) results.
        params.put("i", String.valueOf(0));
        params.put("s", String.valueOf(this.pageSize));
        AppInfo.addCommonParams(params, false);
        return params;
    }

    public final void search(Poi start, Poi end) throws IOException {
        // Pooled objects from the previous search are returned before new copies are taken.
        this.reset();
        this.startSite = ObjectPool.obtain();
        this.startSite.copyFrom(start);
        this.endSite = ObjectPool.obtain();
        this.endSite.copyFrom(end);
        Hashtable params = this.buildParams(start, end);
        // response is inherited from ResponseParser.
        this.response = SearchManager.startSearch();
        this.response.search(params, this);
    }

    public final PoiGroup getSelectedPlan() {
        // Vector.elementAt throws while selectedPlanIndex is still -1, so a plan must be selected
        // first.
        return (PoiGroup)this.plans.elementAt(this.selectedPlanIndex);
    }

    public final void onResult(ByteDecoder decoder) throws IOException {
        if(decoder.getStatus() == 0) {
            this.state = 2;
        } else if(isNoCityData(decoder)) {
            this.state = 0;
        } else {
            int[] header = decoder.readHeader();
            int structId = header[1];
            int first = header[3];
            int second = header[4];
            // state is assigned the struct id before branching, so struct 0 leaves state at 0 with
            // nothing parsed.
            if((this.state = structId) == 1) {
                this.parseSegments(decoder, first, second);
            } else if(structId == 2) {
                this.parsePlans(decoder, first, second);
            } else if(structId != 0) {
                this.state = -1;
                throw new IOException("response异常，structID=" + structId);
            }
        }
    }

    public static boolean isNoCityData(ByteDecoder decoder) throws IOException {
        boolean noCityData = true;
        // Status 4 counts as no city data only when the struct id after the two skipped bytes is
        // 0; any other id is an error.
        if(decoder.getStatus() == 4) {
            decoder.skip(2);
            int structId;
            if((structId = decoder.readInt()) != 0) {
                throw new IOException("response异常，无城市数据时，structID=" + structId);
            }
        } else {
            noCityData = false;
        }

        return noCityData;
    }

    public final void reset() {
        this.selectedPlanIndex = -1;
        this.state = -1;

        int i;
        for(i = this.firstSegments.size() - 1; i >= 0; --i) {
            ObjectPool.release((Poi)this.firstSegments.elementAt(i));
        }

        this.firstSegments.removeAllElements();

        for(i = this.secondSegments.size() - 1; i >= 0; --i) {
            ObjectPool.release((Poi)this.secondSegments.elementAt(i));
        }

        this.secondSegments.removeAllElements();

        for(i = this.plans.size() - 1; i >= 0; --i) {
            PoiGroup plan = (PoiGroup)this.plans.elementAt(i);
            // Plans are released through their own release method, not the pool.
            plan.release();
        }

        this.plans.removeAllElements();
        if(this.startSite != null) {
            ObjectPool.release(this.startSite);
            this.startSite = null;
        }

        if(this.endSite != null) {
            ObjectPool.release(this.endSite);
            this.endSite = null;
        }

    }

    public final void selectPlan(int index) {
        if(index < 0) {
            // The checks run in order, so an empty list with index 0 reports the empty-list
            // message.
            throw new IllegalArgumentException("j 不能小于0！");
        } else if(this.plans.size() == 0) {
            throw new IllegalArgumentException("当前换乘方案为空！");
        } else if(index >= this.plans.size()) {
            throw new IllegalArgumentException("j超出了范围！j=" + index + " > size=" + this.plans.size());
        } else {
            this.selectedPlanIndex = index;
        }
    }

    public final void onParsed() {
        this.midlet.handleCommand(34, null);
    }

    private void parseSegments(ByteDecoder decoder, int first, int second) throws IOException {
        int count;
        // With no candidates, the site the user entered is used as the only one
        if((count = decoder.readInt()) == 0 && this.startSite != null) {
            Poi copy = ObjectPool.obtain();
            copy.copyFrom(this.startSite);
            this.firstSegments.addElement(copy);
        }

        int i;
        Poi segment;
        for(i = 0; i < count; ++i) {
            segment = decoder.readNamedPoi(first, second, sessionKey);
            this.firstSegments.addElement(segment);
        }

        // End candidates follow the start candidates in the response and get the same fallback
        // from endSite.
        if((count = decoder.readInt()) == 0 && this.endSite != null) {
            Poi copy = ObjectPool.obtain();
            copy.copyFrom(this.endSite);
            this.secondSegments.addElement(copy);
        }

        for(i = 0; i < count; ++i) {
            segment = decoder.readNamedPoi(first, second, sessionKey);
            this.secondSegments.addElement(segment);
        }

    }

    private void parsePlans(ByteDecoder decoder, int first, int second) throws IOException {
        int count = decoder.readInt();

        for(int i = 0; i < count; ++i) {
            // The arguments are passed in swapped order, but parsePlan's parameters are swapped
            // too, so readPoi still receives header[3] and then header[4].
            PoiGroup plan = parsePlan(decoder, second, first);
            this.plans.addElement(plan);
        }

    }

    private static PoiGroup parsePlan(ByteDecoder decoder, int second, int first) throws IOException {
        // Each plan is read in this order: text, a node list, an edge list of named POIs, and one
        // anchor POI.
        decoder.beginRecord();
        decoder.skipRecordHeader();
        String text = decoder.readString(sessionKey);
        int count = decoder.readInt();
        Vector nodes = new Vector(count);

        int i;
        for(i = 0; i < count; ++i) {
            Poi node = decoder.readPoi(first, second);
            nodes.addElement(node);
        }

        count = decoder.readInt();
        Vector edges = new Vector(count);

        for(i = 0; i < count; ++i) {
            Poi edge = decoder.readNamedPoi(first, second, sessionKey);
            edges.addElement(edge);
        }

        Poi anchor = decoder.readPoi(first, second);
        PoiGroup plan = new PoiGroup();
        plan.anchor = anchor;
        plan.text = text;
        plan.nodes = nodes;
        plan.edges = edges;
        return plan;
    }

    public final void previousPlan() {
        if(this.plans != null && this.plans.size() != 0) {
            int size = this.plans.size();
            if(this.selectedPlanIndex == -1) {
                this.selectedPlanIndex = 0;
            } else {
                // Wraps around: with 3 plans, index 0 moves to 2.
                this.selectedPlanIndex = (this.selectedPlanIndex + size - 1) % size;
            }
        }

    }

    public final void nextPlan() {
        if(this.plans != null && this.plans.size() != 0) {
            int size = this.plans.size();
            if(this.selectedPlanIndex == -1) {
                this.selectedPlanIndex = 0;
            } else {
                // With 3 plans, index 2 moves to 0; from -1 both methods start at 0.
                this.selectedPlanIndex = (this.selectedPlanIndex + 1) % size;
            }
        }

    }
}
