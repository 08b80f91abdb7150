/*
 * Drives a map and transit-search MIDlet through numbered commands. startApp loads device settings
 * and shows a notice form; commands 60, 69 and 67 then lead to a network or registration check,
 * and command 62 calls initialize. initialize builds the map panel, tile buffer and search
 * objects, then restores the saved city or asks for one. Screens call handleCommand with a number
 * and a parameter: search commands clear shared state with resetState, open a wait dialog and
 * start a search, and finish commands run checkSearchFinished before putting results on the map or
 * a list. Finish and cancel handling share the wait dialog under SearchManager's lock, and the
 * static helpers defer an Alert raised while another Alert is on screen.
 */
package com.mirora.map;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

import unnamed.NetworkNoticeForm;
import unnamed.NearbySearchForm;
import unnamed.TransferPlanList;
import unnamed.Paginator;
import unnamed.TransferQuery;
import unnamed.ResultScreen;
import unnamed.ShareRecommendForm;
import unnamed.TrainBookingAlert;
import unnamed.RecordStoreUtil;
import unnamed.DeviceUtil;
import unnamed.PositionSelectForm;
import unnamed.PoiListForm;
import unnamed.NearbyQuery;
import unnamed.Log;
import unnamed.Poi;
import unnamed.ResultTextCache;
import unnamed.MainPanel;
import unnamed.TileLoader;
import unnamed.SearchManager;
import unnamed.NetworkTipForm;
import unnamed.NetworkMonitor;
import unnamed.BusLine;
import unnamed.PoiGroup;
import unnamed.SettingsPage;
import unnamed.CallThread;
import unnamed.LineLookup;
import unnamed.SearchCancelListener;
import unnamed.CityListLoader;
import unnamed.CityDirectory;
import unnamed.HttpWorker;
import unnamed.RecentCityList;
import unnamed.UpdateChecker;
import unnamed.CitySelectList;
import unnamed.RegistrationController;
import unnamed.AnswerElement;
import unnamed.MapViewport;
import unnamed.ServerConfig;
import unnamed.TextValue;
import unnamed.TileBuffer;
import unnamed.MercatorMath;
import unnamed.ConfirmForm;
import unnamed.PoiSearch;
import unnamed.ObjectPool;
import unnamed.LineLookupForm;
import unnamed.CityEntry;
import unnamed.HelpScreen;
import unnamed.CityPicker;
import unnamed.RoutePointForm;
import unnamed.ProgressDialog;
import unnamed.BookingText;
import unnamed.LineListForm;
import unnamed.AppInfo;
import unnamed.KeywordSearchForm;
import unnamed.ByteCodec;
import unnamed.SplashScreen;
import unnamed.GotoUrlCommand;

/**
 * MIDlet entry point. It holds the single Display and instance in statics and routes numbered
 * commands through handleCommand. It keeps state in numbered records: 2 is the map position and
 * city, 3 and 7 are encoded strings, and 10 is a boolean flag.
 */
public class MainMIDlet extends MIDlet {
    // 手机屏幕对象
    private static Display display;
    /**
     * Starts true and only disableNetwork clears it; checkNetworkEnabled reads it to gate commands
     * 6, 9, 18 and 43.
     */
    private static boolean networkEnabled = true;
    // 本应用的实例
    private static MainMIDlet instance;

    /**
     * Stays null if initialize cannot load the city list, which is why showAlert and resetState
     * test it for null before use.
     */
    private MainPanel mainPanel;
    /**
     * Viewport singleton holding centerX, centerY and zoom; saveState persists those values, and
     * exitApp skips saving while this is still null.
     */
    private MapViewport cityInfo;
    private KeywordSearchForm keywordForm;
    private PoiSearch pointManager;
    private NearbySearchForm transferPage;
    private TransferQuery lineQuery;
    private PositionSelectForm listPage;
    private TransferPlanList lookupPage;
    private RoutePointForm routePointPage;
    /**
     * Set by command 10 and read by command 38 to show results around that place; resetState
     * clears it, so a later plain keyword search (7 or 55) falls through to searchAgain in command
     * 38.
     */
    private NearbyQuery pendingTarget;
    /**
     * Replaced by each showSearchingDialog call; command 20, command 39 and checkSearchFinished
     * dismiss it and set it to null under SearchManager's lock.
     */
    private ProgressDialog waitDialog;
    private LineLookup lineLookup;
    /**
     * Created with 5 in initialize, and lazily in command 45 if still null; it is shared with
     * MainPanel, LineLookup, LineListForm and PoiListForm.
     */
    private Paginator resultStack;
    private LineListForm lineListPage;
    private SettingsPage settingsPage;
    private CitySelectList aboutPage;
    private CityDirectory cityList;

    private TileBuffer mapCanvas;
    private TileLoader mapLayer;

    /**
     * Passed to every search ProgressDialog; initialize sets it to 60 again before any search can
     * start.
     */
    private int timeout = 60;

    /**
     * Keeps the mapCanvas thread from being started twice: initialize starts it when a saved
     * position exists, otherwise command 25 starts it after the first city choice.
     */
    private boolean mapStarted = false;
    /**
     * startApp can be called again after a pause; this flag limits the startup sequence to the
     * first call.
     */
    private boolean firstStart = true;
    /**
     * Chooses the list command 51 returns to: true means lineListPage through command 50, false a
     * new PoiListForm through command 49.
     */
    private boolean nearbyShown;

    /**
     * Stores the Display and the instance statics first, since every static helper below
     * dereferences display or instance.
     */
    public MainMIDlet() {
        display = Display.getDisplay(this);
        instance = this;
        Log.debug("登陆");
    }

    public void startApp() {
        if (!firstStart) {
            return;
        }

        loadPrimarySettings();
        loadSecondarySettings();
        firstStart = false;

        // startApp only loads settings and shows NetworkNoticeForm; the map and search objects are
        // built later, when command 62 calls initialize.
        Displayable warning = new NetworkNoticeForm(this);

        showDisplayable(warning);
    }

    private void initialize() {
        try {
            try {
                // If the bundled city list cannot be read, the alert is the only outcome and every
                // field below, mainPanel included, stays null.
                cityList = CityListLoader.load();
            } catch (IOException ex) {
                Log.alert("加载城市列表信息失败，软件已被破坏，请重新下载软件！");
                return;
            }

            timeout = 60;

            cityInfo = MapViewport.getInstance();
            lineQuery = TransferQuery.attach(this);
            pointManager = PoiSearch.getInstance(this);

            resultStack = new Paginator(5);
            // The panel is built before the TileBuffer, whose width and height are taken from the
            // panel.
            mainPanel = new MainPanel(this,
                    cityInfo, pointManager, lineQuery, resultStack);

            mapCanvas = new TileBuffer(mainPanel.getWidth(), mainPanel.getHeight(),
                    MercatorMath.getTileSize());
            TileBuffer.setListener(AppInfo.getListener());
            mainPanel.canvas = mapCanvas;
            mainPanel.init();

            // Restores record 7 into AppInfo before the saved-position check, so this also runs on
            // a first launch.
            loadBookingText();

            // An empty record 2 means no position was ever saved: a CityPicker is shown and the
            // buffer thread is not started; command 25 starts it when mapStarted is still false.
            byte[] state = RecordStoreUtil.readRecord(2);
            if (state.length == 0) {
                showDisplayable(new CityPicker(this, cityList, false));
                return;
            }

            // On a read error restoreCity logs and returns false, and startup goes on with
            // whatever values the viewport already holds.
            restoreCity();

            // Attaches a new TileLoader to the buffer, aims the buffer at the restored center and
            // zoom, and only then starts its thread.
            mapLayer = new TileLoader();
            mapCanvas.tileLoader = mapLayer;
            mapCanvas.setTarget(cityInfo.centerX, cityInfo.centerY,
                    cityInfo.zoom);
            mapStarted = true;
            new Thread(mapCanvas).start();

            sleep(1800L);

            showDisplayable(mainPanel);
        }

        catch (Throwable ex) {
            // Any failure, errors included, is only logged; the screen stays on whatever was shown
            // before.
            Log.debugThrowable("start", ex);
        }
    }

    public static boolean isNetworkEnabled() {
        return networkEnabled;
    }

    /**
     * Called from checkSearchFinished when a search worker failed with a SecurityException.
     * Nothing here sets networkEnabled back to true, so for the rest of the run commands 6, 9, 18
     * and 43 only show the search-closed alert.
     */
    public static void disableNetwork() {
        SearchManager.setActive(true);

        MainMIDlet.networkEnabled = false;
        Log.showAlert("您已取消联网，本次搜索功能已关闭！",
                instance.mainPanel);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean s) {
    }

    /* ================================
     *     Utility Methods
     * ================================= */

    private void watchDisplay() {
        // Does nothing unless SearchManager is active. Otherwise a thread polls every 30 ms until
        // mainPanel is no longer current and then calls flushPending; because it polls, it works
        // whether called before the form is shown (command 6) or after (9, 18, 43).
        if (!SearchManager.isActive()) {
            return;
        }

        // 等待主界面被切换走后再继续
        new Thread() {
            public void run() {
                while (getDisplay().getCurrent() == mainPanel) {
                    MainMIDlet.sleep(30L);
                }
                SearchManager.flushPending();
            }
        }.start();
    }

    public static void showAlert(final Alert alert, final Displayable returnTo) {
        // When an Alert is already current, this first puts mainPanel on screen, or a SplashScreen
        // before initialize has built the panel. A new thread then waits 30 ms and calls showAlert
        // again; the current screen is then normally no Alert, and one of the branches below shows
        // it.
        if (display.getCurrent() instanceof Alert) {
            if (instance.mainPanel == null) {
                display.setCurrent(new SplashScreen());
            }
            else {
                display.setCurrent(instance.mainPanel);
            }

            if (returnTo != null) {
                new Thread() {
                    public void run() {
                        // 切换界面后再弹窗
                        MainMIDlet.sleep(30L);
                        showAlert(alert, returnTo);
                    }
                }
                .start();
            } else {
                new Thread() {
                    public void run() {
                        // 切换界面后再弹窗
                        MainMIDlet.sleep(30L);
                        showAlert(alert, null);
                    }
                }
                .start();
            }
        }

        else if (returnTo != null) {
            // The two-argument setCurrent shows the alert and, once it is dismissed, shows
            // returnTo.
            display.setCurrent(alert, returnTo);
        }

        else {
            // Without returnTo, the display goes back to the screen that was current before the
            // alert.
            display.setCurrent(alert);
        }
    }

    public static void showDisplayable(Displayable next) {
        // Only an Alert requested while another Alert is current is deferred through showAlert;
        // every other switch happens at once.
        if (display.getCurrent() instanceof Alert
                && next instanceof Alert) {
            // 等待界面切换后，再弹窗
            showAlert((Alert) next, null);
        }

        else {
            display.setCurrent(next);
        }
    }

    /**
     * An interruption is logged and the sleep simply ends early.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Log.debug("sleepSomeTime");
        }
    }

    /* ================================
     *     Commands Handler
     * ================================= */

    public final void handleCommand(int command, Object param) {
        // The type of param depends on the command: Integer index, String query, NearbyQuery, Poi[2]
        // or Boolean. A wrong type or a null dereference is caught below and only logged. Unknown
        // numbers and 28 do nothing. Some commands re-enter this method: 10→37, 34→21, 44→50,
        // 51→49/50, 60→69, 67→63/65, 69→67.
        try {
            switch (command) {
            case 1:
                // HelpScreen receives true only when mainPanel is the current screen.
                Displayable returnTo;
                if (display.getCurrent() != mainPanel) {
                    returnTo = new HelpScreen(this, false);
                } else {
                    returnTo = new HelpScreen(this, true);
                }
                showDisplayable(returnTo);
                return;

            case 2:
                // param is the screen to go back to; null opens a ConfirmForm that is given the
                // current screen.
                Displayable previous = (Displayable) param;
                if (previous == null) {
                    showDisplayable(
                            new ConfirmForm(this, display.getCurrent()));
                } else {
                    showDisplayable(previous);
                }
                return;

            case 4:
                int hintIndex = ((Integer) param)
                        .intValue();

                // Unlike command 11, the index is not checked with canSelect first. The selection
                // before the change goes to switchPoint, which redraws only if the selected Poi
                // object changed.
                Poi fallbackPoi = pointManager.getSelected();
                pointManager.select(hintIndex);
                switchPoint(fallbackPoi);
                return;

            case 5:
                Log.alert("出现严重读写错误，搜索功能已关闭！请检查资源文件路径是否合法！");
                return;

            case 6:
                if (!checkNetworkEnabled()) {
                    return;
                }

                // watchDisplay runs before the switch here; its polling thread waits until the
                // form has replaced mainPanel.
                keywordForm = KeywordSearchForm.create(this);
                watchDisplay();
                showDisplayable(keywordForm);
                return;

            case 7:
                // Every search-start command checks isIdle first, so a request during a running
                // search is dropped, not queued; resetState then clears old results before the
                // wait dialog opens.
                if (!SearchManager.isIdle()) {
                    return;
                }

                resetState();
                showSearchingDialog();
                pointManager
                        .search((String) param, false);
                return;

            case 9:
                if (!checkNetworkEnabled()) {
                    return;
                }

                Poi center;
                // The nearby search is centered on a pooled Poi filled from the current selection,
                // or, with nothing selected, on the viewport's center point.
                if (pointManager.getSelected() != null) {
                    center = ObjectPool.obtain();
                    center.copyFrom(pointManager.getSelected());
                } else {
                    center = cityInfo.getCenterPoint();
                }

                // When pointManager reports it is not available, the resource-error alert of
                // command 5 is shown instead of the form.
                if (pointManager.isAvailable()) {
                    transferPage = NearbySearchForm.show(this, pointManager, center);
                    ObjectPool.release(center);
                    showDisplayable(transferPage);
                    watchDisplay();
                    return;
                }
                Log.alert("出现严重读写错误，搜索功能已关闭！请检查资源文件路径是否合法！");
                return;

            case 10:
                // A null param just returns to the map without touching search state.
                if (param == null) {
                    showDisplayable(mainPanel);
                    return;
                }

                if (!SearchManager.isIdle()) {
                    return;
                }

                resetState();
                showSearchingDialog();

                NearbyQuery current = (NearbyQuery) param;
                // Stored before the search so command 38 can later show results around this place,
                // or name it in the no-match alert.
                pendingTarget = current;
                int hintIdx = current.index;
                String title = current.text;

                Poi point = current.item;
                // A place failing hasValidLocation is re-dispatched to command 37, a plain keyword
                // search on its title, instead of searchAt; the wait dialog opened above stays up
                // for that search.
                if (!point.hasValidLocation()) {
                    handleCommand(37, current);
                    return;
                } else {
                    pointManager
                            .searchAt(title, hintIdx, point);
                }
                return;

            case 11:
                int selIndex = ((Integer) param)
                        .intValue();
                // Indices rejected by canSelect are ignored; otherwise this works like command 4.
                if (!pointManager.canSelect(selIndex)) {
                    return;
                }

                Poi fallback = pointManager.getSelected();
                pointManager.select(selIndex);
                switchPoint(fallback);
                return;

            case 12:
                // Both guards must pass: a page must exist in that direction and no search may be
                // running. With hasBackTarget the page is shown at once through
                // showSelectedResult; without it the panel is marked busy before stepBack, and
                // searchAgain is where the busy flag is cleared.
                if (!pointManager.canStepBack()) {
                    return;
                }
                if (!SearchManager.isIdle()) {
                    return;
                }

                if (pointManager.hasBackTarget()) {
                    pointManager.stepBack();
                    showSelectedResult();
                    return;
                }

                mainPanel.setBusy(true);
                pointManager.stepBack();
                return;

            case 13:
                if (!pointManager.canStepForward()) {
                    return;
                }
                if (!SearchManager.isIdle()) {
                    return;
                }

                // Mirror of command 12 going forward, with the test inverted: no forward target
                // means busy flag plus stepForward.
                if (!pointManager.hasForwardTarget()) {
                    mainPanel.setBusy(true);
                    pointManager.stepForward();
                    return;
                }

                pointManager.stepForward();
                showSelectedResult();
                return;

            case 14:
                Poi startPoint = pointManager.getSelected();
                if (startPoint == null) {
                    Log.alert("没有选择公交起点请选择公交起点！");
                    return;
                }

                // routePointPage is created once and reused here and in command 15, so a start set
                // by 14 stays when 15 sets the end; command 18 replaces it with a fresh form.
                if (routePointPage == null) {
                    routePointPage = RoutePointForm.create(this);
                }

                routePointPage.setStart(startPoint);
                showDisplayable(routePointPage);
                return;

            case 15:
                Poi current_point = pointManager
                        .getSelected();
                if (current_point == null) {
                    Log.alert("没有选择公交终点！请选择公交终点！");
                    return;
                }

                if (routePointPage == null) {
                    routePointPage = RoutePointForm.create(this);
                }

                routePointPage.setEnd(current_point);
                showDisplayable(routePointPage);
                return;

            case 16:
                // Sets mode 2 with setShowing(false) after committing the selection, unlike
                // showSelectedResult, which sets mode 2 with setShowing(true).
                mainPanel.setMode(2);
                pointManager.commitSelection();
                mainPanel.setShowing(false);
                showDisplayable(mainPanel);
                return;

            case 17:
                showDisplayable(mainPanel);
                return;

            case 18:
                if (!checkNetworkEnabled()) {
                    return;
                }

                routePointPage = RoutePointForm.create(this);
                showDisplayable(routePointPage);
                watchDisplay();
                return;

            case 19:
                if (!SearchManager.isIdle()) {
                    return;
                }

                resetState();
                showSearchingDialog();
                // param must be a two-element Poi array, index 0 the origin and index 1 the
                // destination; a shorter array or another type is only logged by the outer catch.
                Poi[] fromTo = (Poi[]) param;
                Poi origin2 = fromTo[0];
                Poi dest2 = fromTo[1];
                lineQuery.search(origin2, dest2);
                return;

            case 20:
                if (!SearchManager.isIdle()) {
                    return;
                }

                // Unlike command 19, this does not reset, so earlier results stay; an IOException
                // is caught and logged here, and the wait dialog gives way to an alert.
                showSearchingDialog();
                Poi[] fromTo_ = (Poi[]) param;
                Poi origin = fromTo_[0];
                Poi dest = fromTo_[1];
                try {
                    lineQuery.search(origin, dest);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Log.debugThrowable("网络忙，请稍后再试！", ex);
                    // Taken under the same lock as checkSearchFinished and command 39, so only one
                    // of them dismisses the shared dialog.
                    synchronized (SearchManager.getLock()) {
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                    }
                    Log.showAlert("网络忙，请稍候再试！", mainPanel);
                }
                return;

            case 21:
                // Null is ignored; out-of-range indices are rejected inside selectBusLine.
                if (param == null) {
                    return;
                }

                int idx = ((Integer) param)
                        .intValue();
                selectBusLine(idx);
                return;

            case 22:
                showDisplayable(routePointPage);
                return;

            case 23:
                showDisplayable(routePointPage);
                return;

            case 24:
                // true here versus false in the first-run CityPicker that initialize shows.
                showDisplayable(new CityPicker(this, cityList, true));
                return;

            case 25:
                // param is a city code for CityDirectory.findCity; old results are cleared before
                // the viewport moves.
                resetState();
                int cityId = ((Integer) param)
                        .intValue();
                boolean success = loadCity(cityId);

                // On a first launch initialize returned before starting the buffer thread, so it
                // starts here after loadCity has set the viewport, followed by a 1000 ms pause.
                // With an unknown city code the thread still starts, at the viewport's existing
                // values.
                if (!mapStarted) {
                    mapCanvas.setTarget(cityInfo.centerX,
                            cityInfo.centerY, cityInfo.zoom);
                    new Thread(mapCanvas).start();
                    sleep(1000L);
                    mapStarted = true;
                }

                // The panel is shown only for a known city; otherwise the current screen stays.
                if (success && mainPanel != null) {
                    mainPanel.setMode(0);
                    mainPanel.setShowing(true);
                    showDisplayable(mainPanel);
                    return;
                }
                return;

            case 28:
                return;

            case 29:
                int mode = ((Integer) param)
                        .intValue();

                // param selects the ResultScreen mode: searchAgain sends 0 for a split-screen
                // result and 2 otherwise, and command 38 opens mode 1 directly.
                ResultScreen resultView = new ResultScreen(
                        pointManager, this);
                resultView.open(mode, null);
                resultView.show();
                return;

            case 30:
                // Same guards as command 13, but when no forward page is cached a wait dialog
                // opens before stepForward instead of the busy flag; command 31 does the same
                // backward.
                if (!pointManager.canStepForward()) {
                    return;
                }
                if (!SearchManager.isIdle()) {
                    return;
                }

                if (!pointManager.hasForwardTarget()) {
                    showSearchingDialog();
                }
                pointManager.stepForward();
                return;

            case 31:
                if (!pointManager.canStepBack()) {
                    return;
                }
                if (!SearchManager.isIdle()) {
                    return;
                }

                if (!pointManager.hasBackTarget()) {
                    showSearchingDialog();
                }
                pointManager.stepBack();
                return;

            case 32:
                showLookupPage();
                return;

            case 33:
                resetState();
                mainPanel.setShowing(false);
                showDisplayable(mainPanel);
                return;

            case 34:
                // checkSearchFinished first closes the wait dialog; on a worker error or a
                // requested cancel it returns false and nothing else happens.
                if (!checkSearchFinished()) {
                    return;
                }

                // lineQuery.state picks the outcome: 0 shows a no-data alert, 1 the
                // PositionSelectForm, 2 the first plan on the map through command 21 when plans is
                // non-empty, else the plan list; any other value returns to the map.
                switch (lineQuery.state) {
                case 0:
                    Log.showAlert("本区域暂无公交数据！",
                            mainPanel);
                    break;

                case 1:
                    showLineList();
                    break;

                case 2:
                    Vector infoList = lineQuery.plans;
                    mainPanel.refresh();

                    if (infoList != null && infoList.size() > 0) {
                        handleCommand(21, new Integer(0));
                        return;
                    }

                    showLookupPage();
                    break;

                default:
                    showDisplayable(mainPanel);
                    return;
                }
                return;

            case 36:
                if (!checkSearchFinished()) {
                    return;
                }
                // Calls searchAgain with splitScreen false, so a result set that cannot go
                // straight to the map opens ResultScreen in mode 2.
                searchAgain(((Integer) param).intValue(),
                        false);
                return;

            case 37:
                NearbyQuery sel = (NearbyQuery) param;
                Poi info = sel.item;
                pointManager.search(info.getTitle(), false);
                return;

            case 38:
                try {
                    if (!checkSearchFinished()) {
                        return;
                    }

                    // With a pendingTarget from command 10, non-empty results open in ResultScreen
                    // mode 1 anchored on it; empty ones give an alert that quotes its title
                    // between (char) 34 double quotes. pendingTarget is not cleared here.
                    if (pendingTarget != null) {
                        Vector matches = pointManager.getResults();
                        if (matches.size() > 0) {
                            ResultScreen pageScreen = new ResultScreen(
                                    pointManager, this);
                            pageScreen.open(1, pendingTarget);
                            pageScreen.show();
                        } else {
                            String emptyMessage = "您指定的中心位置"
                                    + (char) 34
                                    + pendingTarget.item
                                    .getTitle()
                                    + (char) 34 + "没有匹配结果";
                            Log.showAlert(emptyMessage, mainPanel);
                        }
                        return;
                    }

                    searchAgain(((Integer) param).intValue(),
                            true);
                    return;
                } catch (Exception ex) {
                    Log.debugThrowable("finish simple.", ex);
                    return;
                }

            case 39:
                // Everything here runs under SearchManager's lock, so a finishing search cannot
                // close the dialog at the same time. If the search is no longer cancellable, the
                // command does nothing; disallowCancel in checkSearchFinished is the matching call
                // on the finish side.
                synchronized (SearchManager.getLock()) {
                    if (!SearchManager.isCancellable()) {
                        return;
                    }
                    SearchManager.cancel();

                    waitDialog.dismiss();
                    waitDialog = null;

                    // param is a Boolean: true shows the busy-network alert over mainPanel, false
                    // returns to the panel directly.
                    boolean hasError = ((Boolean) param)
                            .booleanValue();
                    Displayable previous_ = mainPanel;
                    mainPanel.setShowing(false);
                    resetState();

                    if (hasError) {
                        Log.showAlert("网络忙，请稍候再试！",
                                previous_);
                    } else {
                        showDisplayable(previous_);
                    }
                }
                return;

            case 40:
                exitApp();
                return;

            case 42:
                callPoi(pointManager.getSelected());
                return;

            case 43:
                if (!checkNetworkEnabled()) {
                    return;
                }

                showDisplayable(LineLookupForm.create(this));
                watchDisplay();
                return;

            case 44:
                // An empty lineLookup shows the no-data alert. Otherwise the list form is created
                // once, refreshed with open, and shown through command 50, which also sets
                // nearbyShown.
                if (!checkSearchFinished()) {
                    return;
                }
                // Relies on lineLookup created by command 45.
                if (lineLookup.empty) {
                    Log.showAlert("本区域暂无公交数据！",
                            mainPanel);
                    return;
                }

                if (lineListPage == null) {
                    lineListPage = LineListForm.create(this, resultStack);
                }
                lineListPage.open();
                nearbyShown = true;
                handleCommand(50, null);
                return;

            case 45:
                if (!SearchManager.isIdle()) {
                    return;
                }

                resetState();
                showSearchingDialog();

                // resultStack and lineLookup are built lazily and kept, so paging commands 47 and
                // 48 reuse the same LineLookup.
                if (resultStack == null) {
                    resultStack = new Paginator(5);
                }

                if (lineLookup == null) {
                    lineLookup = new LineLookup(this,
                            resultStack);
                }
                String lineName = (String) param;
                lineLookup.search(lineName);
                return;

            case 46:
                // The selected item in resultStack must be a BusLine; any other type fails the
                // cast and the outer catch only logs it.
                BusLine results = (BusLine) resultStack
                        .getSelected();

                cityInfo.centerOn(results.focus);
                cityInfo.fitPoints(results.candidates);
                mainPanel.setMode(5);
                mainPanel.setShowing(true);
                showDisplayable(mainPanel);
                return;

            case 47:
                if (!SearchManager.isIdle()) {
                    return;
                }

                resultStack.refreshItems();
                showSearchingDialog();
                lineLookup.nextPage();
                return;

            case 48:
                if (!SearchManager.isIdle()) {
                    return;
                }

                resultStack.refreshItems();
                showSearchingDialog();
                lineLookup.prevPage();
                return;

            case 49:
                PoiListForm nullPage = new PoiListForm(this,
                        resultStack);
                showDisplayable(nullPage);
                nearbyShown = false;
                return;

            case 50:
                nearbyShown = true;
                showDisplayable(lineListPage);
                return;

            case 51:
                if (nearbyShown) {
                    handleCommand(50, null);
                } else {
                    handleCommand(49, null);
                }
                return;

            case 52:
                BusLine result8 = (BusLine) resultStack
                        .getSelected();
                int pos = result8.position;
                // Keeps position within 0..results.size()-1: with 3 results, position 2 stays 2
                // here and position 0 stays 0 in command 53. Mode 5 is set again without a call to
                // showDisplayable.
                if (pos < result8.results.size() - 1) {
                    result8.position++;
                }
                mainPanel.setMode(5);
                return;

            case 53:
                BusLine result9 = (BusLine) resultStack
                        .getSelected();
                int pos2 = result9.position;

                if (pos2 > 0) {
                    result9.position--;
                }
                mainPanel.setMode(5);
                return;

            case 54:
                showDisplayable(new RecentCityList(this, cityList));
                return;

            case 55:
                if (!SearchManager.isIdle()) {
                    return;
                }

                resetState();
                showSearchingDialog();
                pointManager.search((String) param, true);
                return;

            case 56:
                // The settings page is created once, and later visits call reset on the same
                // object; command 57 does the same with resetSelection.
                if (settingsPage == null) {
                    settingsPage = new SettingsPage(this);
                } else {
                    settingsPage.reset();
                }
                showDisplayable(settingsPage);
                return;

            case 57:
                if (aboutPage == null) {
                    aboutPage = new CitySelectList(this);
                } else {
                    aboutPage.resetSelection();
                }
                showDisplayable(aboutPage);
                return;

            case 58:
                showDisplayable(new TrainBookingAlert(this));
                return;

            case 59:
                dialHotline();
                return;

            case 60:
                // The splash thread shows SplashScreen and sleeps 2000 ms while this thread reads
                // the bufferMargin property. join then holds command 69 until those 2000 ms have
                // passed, so the splash stays up at least that long; an InterruptedException from
                // join reaches the outer catch and 69 is skipped.
                Thread loadThread = new Thread() {
                    public void run() {
                        // 首先显示程序LOGO
                        showDisplayable(new SplashScreen());

                        try {
                            Thread.sleep(2000L);
                        } catch (Exception err) {
                            Log.debugThrowable("Sleep Error!", err);
                        }
                    }
                };
                loadThread.start();

                // 检查缓冲区大小设置
                applyBufferMargin();

                // 直至程序LOGO显示完成
                loadThread.join();

                handleCommand(69, null);
                return;

            case 61:
                showDisplayable(new ShareRecommendForm(this));
                return;

            case 62:
                // With an update pending, initialize is not reached from here; the UpdateChecker
                // path runs instead.
                if (AppInfo.isUpdatePending()) {
                    UpdateChecker.checkForUpdate(this);
                    return;
                }
                initialize();
                return;

            case 63:
                // Sleeps 2000 ms, then opens a progress dialog whose timeout is Long.MAX_VALUE and
                // whose exit command goes to the monitor. It polls every 50 ms for the dialog to
                // become current; the counter passes 2000 at 2050, after 41 polls, so the check
                // starts within about two seconds even if the dialog never appears.
                sleep(2000L);

                NetworkMonitor monitor_ = NetworkMonitor.getInstance();
                ProgressDialog twait = new ProgressDialog("提示",
                        "正在进行网络检测", Long.MAX_VALUE, "退出",
                        monitor_);
                twait.show();

                int wait = 0;
                while (getCurrentDisplayable() != twait) {
                    sleep(50L);
                    wait += 50;
                    if (wait > 2000) {
                        break;
                    }
                }
                NetworkMonitor.setMidlet(this);
                monitor_.checkNetwork();
                return;

            case 64:
            case 65:
                // Two command numbers share the same registration check; command 67 sends 65.
                RegistrationController.setMidlet(this);
                RegistrationController.checkAccess();
                return;

            case 66:
                UpdateChecker.checkForUpdate(this);
                return;

            case 67:
                // A Boolean param is stored in record 10 before branching, and null leaves the
                // stored flag as it is; ServerConfig.isEnabled then chooses between the network
                // check (63) and the registration check (65).
                if (param != null) {
                    saveSimulatorFlag(((Boolean) param)
                            .booleanValue());
                }

                if (ServerConfig.isEnabled()) {
                    handleCommand(63, null);
                } else {
                    handleCommand(65, null);
                }
                return;

            case 68:
                exit();
                return;

            case 69:
                // By operator precedence the test reads (not a supported model and not that fixed
                // platform string) or usingSimulator. Example: a supported model with the flag
                // false gets NetworkTipForm, while an unlisted device reporting another platform
                // string goes straight to command 67.
                String device = System.getProperty("microedition.platform");

                boolean usingSimulator = loadSimulatorFlag();
                if (!(DeviceUtil.isSupportedModel(device))
                        && !(device.equals("SunMicrosystems_wtk"))
                        || usingSimulator) {
                    handleCommand(67, null);
                } else {
                    showDisplayable(new NetworkTipForm(this));
                }
                return;

            case 70:
                // Without a pending update, the thrown IllegalStateException ends in the outer
                // catch and is only logged. Otherwise the value from getPendingConfig is handed to
                // platformRequest, and the app exits right after.
                if (!AppInfo.hasPendingUpdate()) {
                    throw new IllegalStateException("不需要更新软件");
                }

                String updateUrl = AppInfo.getPendingConfig().value;
                try {
                    instance.platformRequest(updateUrl);
                    instance.exitApp();
                } catch (Exception ex) {
                    Log.debugThrowable("updateSoftware.", ex);
                }
                return;

            default:
                return;
            }
        }

        catch (Throwable t) {
            t.printStackTrace();
            Log.debugThrowable("handleCommand()", t);
        }
    }

    /**
     * Saves the position only when initialize got as far as the viewport; write failures are
     * ignored, so exit always proceeds to notifyDestroyed.
     */
    private void exitApp() {
        if (cityInfo != null) {
            try {
                saveState();
            } catch (IOException ex) {
            } catch (RecordStoreException ex) {
            }
        }
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Static route to exitApp for callers without the instance; command 68 uses it.
     */
    public static void exit() {
        instance.exitApp();
    }

    /**
     * Shows results on the map directly when index 2 came with a focusPoi, or when the panel is on
     * screen with a non-empty list; a busy panel is then cleared and given 250 ms before
     * showSelectedResult. Otherwise the busy flag is cleared and ResultScreen opens through
     * command 29. Example: index 1, panel hidden, 4 results, splitScreen true gives mode 0.
     */
    private void searchAgain(int info_index, boolean splitScreen) {
        if ((info_index == 2
                && pointManager.focusPoi != null)
                || (mainPanel.isShown() && pointManager
                        .getResults().size() > 0)) {

            if (mainPanel.busy) {
                mainPanel.setBusy(false);
                sleep(250L);
            }
            showSelectedResult();
            return;
        }

        if (mainPanel.busy) {
            mainPanel.setBusy(false);
        }

        int mode = splitScreen ? 0 : 2;
        handleCommand(29, new Integer(mode));
    }

    /**
     * Each call builds a new dialog and cancel listener and overwrites waitDialog; callers check
     * isIdle before calling.
     */
    private void showSearchingDialog() {
        SearchCancelListener canceller = new SearchCancelListener(this);
        waitDialog = new ProgressDialog("提示",
                "正在搜索，请稍候!等待时间视当前网络而定！", timeout, "取消",
                canceller);
        waitDialog.show();
    }

    /**
     * The form instance is obtained once and kept; show is called on it each time before the
     * switch.
     */
    private void showLineList() {
        if (listPage == null) {
            listPage = PositionSelectForm.getInstance(this, lineQuery);
        }
        listPage.show();
        showDisplayable(listPage);
    }

    /**
     * Compares by reference: if the selection is the same object as before, the map is left as it
     * is.
     */
    private void switchPoint(Poi info) {
        Poi point = pointManager.getSelected();

        if (info == point) {
            return;
        }

        mainPanel.setMode(3);
        mainPanel.setPoint(point);
        mainPanel.setShowing(true);
        showDisplayable(mainPanel);
    }

    /**
     * An unknown code returns false and leaves the viewport, city and tile buffer unchanged. A
     * known one moves the viewport to its stored x, y and zoom, and AppInfo records its name and
     * code.
     */
    private boolean loadCity(int cityCode) {
        CityEntry cityEntry = cityList.findCity(cityCode);

        if (cityEntry == null) {
            return false;
        }

        cityInfo.setState(cityEntry.x,
                cityEntry.y, cityEntry.zoom);

        String cityName = cityEntry.name;
        AppInfo.setCity(cityName, cityCode);

        // The buffer's enabled flag is set only for the city whose name equals this literal;
        // restoreCity makes the same choice from the saved code 9999 instead.
        if (cityName.equals("三维北京")) {
            mapCanvas.enabled = true;
        } else {
            // A TileLoader is created only if none exists yet, which covers the first-run path
            // where initialize returned before making one.
            if (mapLayer == null) {
                mapLayer = new TileLoader();
                mapCanvas.tileLoader = mapLayer;
            }

            mapCanvas.enabled = false;
        }

        return true;
    }

    /**
     * ResultTextCache is emptied on every call, before the check, so it is cleared even when the
     * network is enabled.
     */
    private static boolean checkNetworkEnabled() {
        ResultTextCache.setItems(null);

        if (networkEnabled) {
            return true;
        }

        Log.alert("联网搜索功能已关闭！");
        return false;
    }

    /**
     * The TransferPlanList instance is kept and refreshed on each visit before it is shown.
     */
    private void showLookupPage() {
        if (lookupPage == null) {
            lookupPage = TransferPlanList.getInstance(this, lineQuery);
        }
        lookupPage.refresh();
        showDisplayable(lookupPage);
    }

    /**
     * Each field is null-checked, so this can run at any point, including before initialize has
     * created them; the cache and pendingTarget are always cleared, and a garbage collection is
     * requested.
     */
    private void resetState() {
        if (pointManager != null) {
            pointManager.clear();
        }

        if (lineQuery != null) {
            lineQuery.reset();
        }

        if (resultStack != null) {
            resultStack.reset();
        }

        if (mainPanel != null) {
            mainPanel.setMode(0);
        }

        ResultTextCache.setItems(null);
        pendingTarget = null;
        System.gc();
    }

    /**
     * With a focusPoi the view centers on it and fits all search points; without one it centers on
     * the first result, so the results must be non-empty in that case. Mode 2 with
     * setShowing(true) then brings up the panel.
     */
    private void showSelectedResult() {
        Poi focus = pointManager.focusPoi;
        if (focus != null) {
            cityInfo.centerOn(focus);
            cityInfo.fitPoints(pointManager
                    .getSearchPoints());
        } else {
            Vector results = pointManager.getResults();
            cityInfo.centerOn((Poi) results
                    .elementAt(0));
        }

        mainPanel.refresh();
        mainPanel.setMode(2);
        mainPanel.setShowing(true);
        showDisplayable(mainPanel);
    }

    /**
     * A worker error resets state and raises the busy-network alert first, or turns networking off
     * for a SecurityException. Then, under the lock, the wait dialog is closed and cancel is
     * disallowed, or the result counts as failed if a cancel was already requested. Only a success
     * runs processPendingTasks and saves AppInfo.
     */
    private boolean checkSearchFinished() {
        HttpWorker worker = SearchManager.getCurrent();
        Exception ex = (worker == null) ? null : worker.error;
        boolean success = true;

        if (ex != null) {
            success = false;
            resetState();

            if (ex instanceof SecurityException) {
                disableNetwork();
            } else {
                String message = "网络忙，请稍候再试！";
                Log.showAlert(message, mainPanel);
                Log.debugThrowable("checkBeforeFinishSearch", ex);
            }
        }

        synchronized (SearchManager.getLock()) {
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }

            // A requested cancel wins even without an error, so a finish that races command 39
            // does not also show results.
            if (SearchManager.isCancelRequested()) {
                success = false;
            } else {
                SearchManager.disallowCancel();
            }
        }

        if (success) {
            processPendingTasks();
            AppInfo.saveAll();
            AppInfo.sync();
        }

        return success;
    }

    /**
     * Drains the cache as a queue: the loop runs size times, always reads element 0 and removes
     * it, so items are handled front to back. TextValue items go to record 3, BookingText items to
     * record 7, and any other AnswerElement is dropped. Example: [TextValue, other, BookingText]
     * saves the hotline, skips one, then saves the booking text.
     */
    private static void processPendingTasks() {
        Vector tasks = ResultTextCache.getItems();
        int size = tasks.size();
        for (int i = size; 0 < i; i--) {
            AnswerElement dispatcher = (AnswerElement) tasks
                    .elementAt(0);

            if (dispatcher instanceof TextValue) {
                String phoneContent = ((TextValue) dispatcher).value;
                saveHotline(phoneContent);
            } else if (dispatcher instanceof BookingText) {
                String contactInfo = ((BookingText) dispatcher).text;
                saveBookingText(contactInfo);
            }

            tasks.removeElementAt(0);
        }
    }

    /**
     * Writes 16 bytes to record 2: four big-endian ints in the order x, y, zoom, city code;
     * readState must read them back in the same order.
     */
    private void saveState() throws IOException, RecordStoreException {
        int x = cityInfo.centerX;
        int y = cityInfo.centerY;
        int zoom = cityInfo.zoom;
        int cityCode = AppInfo.getCityCode();

        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(bytesOut);

        dataOut.writeInt(x);
        dataOut.writeInt(y);
        dataOut.writeInt(zoom);
        dataOut.writeInt(cityCode);

        dataOut.flush();
        byte[] data = bytesOut.toByteArray();
        bytesOut.close();
        dataOut.close();

        RecordStoreUtil
                .writeRecord(2, data);
    }

    /**
     * Returns null for an empty record 2 rather than throwing; a record shorter than 16 bytes
     * makes readInt throw an EOFException, which restoreCity logs.
     */
    private static int[] readState() throws RecordStoreException,
            IOException {

        byte[] dataInput = RecordStoreUtil
                .readRecord(2);

        if (dataInput.length == 0) {
            return null;
        }

        ByteArrayInputStream bytesIn = new ByteArrayInputStream(dataInput);
        DataInputStream dataIn = new DataInputStream(bytesIn);

        int x = dataIn.readInt();
        int y = dataIn.readInt();
        int zoom = dataIn.readInt();
        int cityCode = dataIn.readInt();

        dataIn.close();
        bytesIn.close();

        return new int[] { x, y, zoom, cityCode };
    }

    /**
     * The viewport is restored whenever the record was read, but AppInfo's city changes only when
     * the directory still knows the saved code.
     */
    private boolean restoreCity() {
        boolean restoreSuccess = true;

        int[] crossRef = null;

        try {
            crossRef = readState();
        }

        catch (RecordStoreException ex) {
            restoreSuccess = false;
            Log.debugThrowable("load city excetption", ex);
        }

        catch (IOException ex) {
            restoreSuccess = false;
            Log.debugThrowable("load city excetption", ex);
        }

        if (crossRef != null) {
            cityInfo.setState(crossRef[0], crossRef[1],
                    crossRef[2]);

            int cityCode = crossRef[3];
            CityEntry cityEntry = cityList
                    .findCity(cityCode);
            if (cityEntry != null) {
                String cityName = cityEntry.name;
                AppInfo.setCity(cityName, cityCode);
            }

            if (crossRef[3] == 9999) {
                mapCanvas.enabled = true;
            } else {
                mapCanvas.enabled = false;
            }
        } else {
            restoreSuccess = false;
        }

        return restoreSuccess;
    }

    /**
     * Reads the bufferMargin application property; a missing value leaves ServerConfig unchanged,
     * and a non-numeric one is ignored.
     */
    private void applyBufferMargin() {
        String stringValue = getAppProperty("bufferMargin");

        if (stringValue != null) {
            try {
                int margin = Integer.parseInt(stringValue);
                ServerConfig.setMargin(margin);
            } catch (NumberFormatException ex) {
            }
        }
    }

    /**
     * A null from DeviceUtil is skipped, so an id already in AppInfo is not cleared;
     * loadSecondarySettings, which runs after this in startApp, replaces it whenever it finds a
     * value.
     */
    public static void loadPrimarySettings() {
        String deviceId = DeviceUtil.getImei();
        if (deviceId != null) {
            AppInfo.setDeviceId(deviceId);
        }
    }

    public static void loadSecondarySettings() {
        String sparId = DeviceUtil.getImsi();
        if (sparId != null) {
            AppInfo.setDeviceId(sparId);
        }
    }

    /**
     * Record 3 holds a ByteCodec-encoded writeUTF string, the format saveHotline writes; an empty
     * record or a failed read leaves AppInfo's phone unchanged.
     */
    public static void loadHotline() {
        byte[] zipped = RecordStoreUtil
                .readRecord(3);

        if (zipped.length == 0) {
            return;
        }

        byte[] data = ByteCodec.decode(zipped);
        String phoneNumber = null;

        ByteArrayInputStream bytesIn = new ByteArrayInputStream(data);
        DataInputStream dataIn = new DataInputStream(bytesIn);

        try {
            phoneNumber = dataIn.readUTF();
        } catch (IOException ex) {
        } finally {
            try {
                dataIn.close();
                bytesIn.close();
            } catch (IOException ex) {
            }
        }

        if (phoneNumber != null) {
            AppInfo.setPhone(phoneNumber);
        }
    }

    public static void saveHotline(String phoneInfo) {
        if (phoneInfo == null) {
            return;
        }

        // AppInfo is updated before encoding, so the in-memory value changes even when an
        // IOException skips the record write.
        AppInfo.setPhone(phoneInfo);

        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(bytesOut);
        byte[] stateData = null;

        try {
            // writeUTF puts a two-byte length before the string, which readUTF in loadHotline
            // relies on.
            dataOut.writeUTF(phoneInfo);
            stateData = bytesOut.toByteArray();
        } catch (IOException ex) {
        } finally {
            try {
                bytesOut.close();
                dataOut.close();
            } catch (IOException ex) {
            }
        }

        if (stateData != null) {
            byte[] zipped = ByteCodec.encode(stateData);
            RecordStoreUtil.writeRecord(
                    3, zipped);
        }
    }

    /**
     * Same format and handling as loadHotline, but with record 7 and AppInfo.setAltContact.
     */
    public static void loadBookingText() {
        byte[] compressed = RecordStoreUtil
                .readRecord(7);

        if (compressed.length == 0) {
            return;
        }

        byte[] decompressed = ByteCodec.decode(compressed);
        String altContact = null;

        ByteArrayInputStream bytesIn = new ByteArrayInputStream(decompressed);
        DataInputStream dataIn = new DataInputStream(bytesIn);

        try {
            altContact = dataIn.readUTF();
        } catch (IOException ex) {
        } finally {
            try {
                dataIn.close();
                bytesIn.close();
            } catch (IOException ex) {
            }
        }

        if (altContact != null) {
            AppInfo.setAltContact(altContact);
        }
    }

    /**
     * Same steps as saveHotline with record 7; a null argument does nothing.
     */
    public static void saveBookingText(String contactInfo) {
        if (contactInfo == null) {
            return;
        }

        AppInfo.setAltContact(contactInfo);

        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(bytesOut);
        byte[] stateData = null;

        try {
            dataOut.writeUTF(contactInfo);
            stateData = bytesOut.toByteArray();
        } catch (IOException ex) {
        } finally {
            try {
                bytesOut.close();
                dataOut.close();
            } catch (IOException ex) {
            }
        }

        if (stateData != null) {
            byte[] zipped = ByteCodec.encode(stateData);
            RecordStoreUtil.writeRecord(
                    7, zipped);
        }
    }

    private void callPoi(Poi poi) {
        // The exception reaches the handleCommand catch and is only logged.
        if (poi.extra == null || poi.extra.length() == 0) {
            throw new RuntimeException("POI电话号码为空！");
        }

        // A null poi, as in command 42 with nothing selected, throws a NullPointerException at the
        // check above, which handleCommand's catch logs.
        dialNumber(poi.extra);

        new CallThread(mainPanel, poi).start();
    }

    /**
     * Starts CallThread and returns to the map before the dial request, so the panel is current
     * when platformRequest hands the number over.
     */
    private void dialHotline() {
        Thread callLog = new CallThread(mainPanel);
        callLog.start();

        showDisplayable(mainPanel);

        String hotline = AppInfo.getHotline();
        dialNumber(hotline);
    }

    /**
     * The number is sent unchanged after the tel: scheme. A ConnectionNotFoundException message
     * starting with invalid, or with tel: not supported, picks one of two specific alerts; any
     * other message, or none, gives a general call-error alert.
     */
    private void dialNumber(String phoneNumber) {
        try {
            this.platformRequest("tel:" + phoneNumber);
        } catch (ConnectionNotFoundException ex) {
            Log.debugThrowable("call " + phoneNumber, ex);

            String msg = null;
            String message2 = ex.getMessage();

            if (message2 != null && message2.startsWith("invalid")) {
                msg = "该电话号码格式不受支持！";
            } else if (message2 != null && message2.startsWith("tel: not supported")) {
                msg = "您的手机不支持从本程序中直接拨号！";
            } else {
                msg = "去电时异常，请稍候再试！";
            }
            Log.showAlert(msg, mainPanel);
        }
    }

    /**
     * Reports whether the current screen is actually visible, which Displayable.isShown answers as
     * false while the application is not in the foreground.
     */
    public static boolean isDisplayShown() {
        return display.getCurrent().isShown();
    }

    public static MainMIDlet getInstance() {
        return instance;
    }

    /**
     * Stores one writeBoolean byte in record 10, read back by loadSimulatorFlag for command 69;
     * the record write is inside the try, so an IOException skips it.
     */
    private static void saveSimulatorFlag(boolean flag) {
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(bytesOut);
        byte[] stateData = null;

        try {
            dataOut.writeBoolean(flag);
            dataOut.flush();
            stateData = bytesOut.toByteArray();
            RecordStoreUtil.writeRecord(
                    10, stateData);
        } catch (IOException ex) {
        } finally {
            try {
                bytesOut.close();
                dataOut.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * An empty record or a failed read yields false, so command 69 then depends on the device
     * checks alone.
     */
    private static boolean loadSimulatorFlag() {
        byte[] dataIn = RecordStoreUtil
                .readRecord(10);

        if (dataIn.length == 0) {
            return false;
        }

        boolean useSimulator = false;

        ByteArrayInputStream bytesIn = new ByteArrayInputStream(dataIn);
        DataInputStream dataIn2 = new DataInputStream(bytesIn);

        try {
            useSimulator = dataIn2.readBoolean();
        } catch (IOException ex) {
        } finally {
            try {
                dataIn2.close();
                bytesIn.close();
            } catch (IOException ex) {
            }
        }

        return useSimulator;
    }

    /**
     * Null or empty plans and indices outside 0..size-1 are ignored; with 3 plans, index 3 does
     * nothing and index 0 selects the first. The viewport then centers on the plan's anchor, fits
     * its nodes, and mode 4 is used.
     */
    private void selectBusLine(int index) {
        if ((this.lineQuery.plans == null)
                || (this.lineQuery.plans.size() == 0)) return;

        int count = this.lineQuery.plans.size();
        if ((index < 0) || (index >= count)) {
            return;
        }

        this.lineQuery.selectPlan(index);
        PoiGroup group = this.lineQuery.getSelectedPlan();

        this.mainPanel.setMode(4);
        this.cityInfo.centerOn(group.anchor);
        this.cityInfo.fitPoints(group.nodes);

        this.mainPanel.setShowing(true);
        showDisplayable(this.mainPanel);
    }

    /**
     * The update page: the new version's address, its OK command (升级) and a cancel, both for the
     * command's listener.
     */
    public static void showGotoUrl(GotoUrlCommand command) {
        // The upgrade command and the cancel command both go to command.listener, which decides
        // what each does.
        Form page = new Form("软件升级");
        page.append("发现新版本，是否现在升级？\n" + command.url);
        page.addCommand(command);
        page.addCommand(new Command("以后再说", Command.CANCEL, 0));
        page.setCommandListener(command.listener);
        showDisplayable(page);
    }

    /**
     * Command 63 polls this to see when its dialog has become current.
     */
    public static Displayable getCurrentDisplayable() {
        return display.getCurrent();
    }

    public static Display getDisplay() {
        return display;
    }
}
