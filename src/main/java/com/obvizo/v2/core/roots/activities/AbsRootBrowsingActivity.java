/*
 * Base activity for the root browsing screens. It builds the shared layout, picks the first
 * section to show (the intent's "sectionId" extra if valid, otherwise the configured first
 * section) and tracks whether the side menu is open. Subclasses must inflate their menu into the
 * menu container and then call initUI, because initUI and every show or hide path go through
 * getRootMenuView. Element clicks, deep links and new intents all end in openElementItem,
 * switchMenuEntry or switchSwipeCategorieEntry; postOpenElementItem then closes the menu by
 * default. The isMenuOpened flag gates showMenu and hideMenu so their side effects run once per
 * transition.
 */
package com.obvizo.v2.core.roots.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.obvizo.v2.CustomTabsServiceController;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtilsExtKt;
import com.obvizo.v2.core.common.viewmodels.BrowsingModeViewModel;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreSelector;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBClassicAppInfo;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.GBWindowInsets;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingUtils;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Generic over the concrete menu view so each subclass returns its own view type from
 * getRootMenuView, and registered as the click listener for element indicators through onClick.
 */
public abstract  class AbsRootBrowsingActivity<RootMenuView extends AbsRootMenuView> extends RootActivity
        implements GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener {

    private static final String TAG = AbsRootBrowsingActivity.class.getSimpleName();
    /**
     * True between a successful showMenu and the next hideMenu; setMenuOpened writes it directly
     * without running either method's side effects.
     */
    private boolean isMenuOpened = false;
    /**
     * Set from settings in initUI and cleared by showMenu, so the deferred blur-mode layout
     * listener opens the menu at most once.
     */
    private boolean openMenuOnStart = false;
    private BrowsingMenuControllerHelper browsingMenuControllerHelper;

    private BrowsingModeViewModel mBrowsingModeViewModel;
    protected ViewGroup mMenuContainer;
    protected ViewGroup mRootContainer;
    /**
     * Starts false and is changed only when isAdCoveredByMenuWhenOpened returns true, so in other
     * modes it stays false; callers read it through getBannerAdObscuredByMenuLiveData.
     */
    protected MutableLiveData<Boolean> bannerAdObscuredByMenu = new MutableLiveData<>(false);

    protected abstract RootMenuView getRootMenuView();
    protected abstract BrowsingSettings.GBBrowsingModeType getBrowsingModeType();
    /**
     * Passed to GBApplication.initNavigationDepth during onCreate.
     */
    protected abstract int getInitialNavigationDepth();
    protected abstract boolean isAdCoveredByMenuWhenOpened();

    /**
     * Called from onSystemInsetsChanged each time the application insets LiveData emits, after the
     * player margin has been updated.
     */
    protected abstract void updateMenuWithSystemInsets(GBWindowInsets insets);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity; onClick records the clicked element here before opening it.
        mBrowsingModeViewModel = new ViewModelProvider(this).get(BrowsingModeViewModel.class);
        // Runs before any element lookup by section or element id, which first happens in initUI
        // and openFirstSection.
        ElementsFactoryManager.getInstance().resetElements(getBrowsingModeType());

        /** Sets the layout **/
        setContentView(R.layout.browsing_root_base_activity);

        /** Gets the references **/
        mContent         = findViewById(R.id.root_activity_content);
        mMenuContainer   = findViewById(R.id.root_menu_activity_container);
        this.mRootContainer  = findViewById(R.id.root_container);

        // Created once per instance; onResume registers its broadcast receiver and onStop
        // unregisters it.
        if (this.browsingMenuControllerHelper == null) {
            this.browsingMenuControllerHelper = new BrowsingMenuControllerHelper();
        }

        GBApplication.initNavigationDepth(getInitialNavigationDepth());

        // Bound against the application context here and unbound against the same context in
        // onDestroy.
        CustomTabsServiceController.instance().bindCustomTabsService(GBApplication.getAppContext());
    }

    /**
     * Must run after onCreate and after the subclass has found its menu view, because
     * getRootMenuView is used right away.
     */
    protected void initUI() {
        /* Ensure mMenuContainer and mContent have already been initialized */
        if (mMenuContainer == null || mContent == null) {
            // Execution continues after this log.
            GBLog.e(TAG, "Not able to correctly initialize UI because mMenuContainer or mContent are not initialized");
        }

        getRootMenuView().initMenuUI(this);

        final ClassicAppInfoStoreSelector classicAppInfoStoreSelector = ClassicAppInfoStoreManagement.INSTANCE.getSelectorStore();
        // Tied to this activity's lifecycle; each non-null app info refreshes the menu and
        // re-highlights the indicator for the current entry without reopening it (open is false).
        classicAppInfoStoreSelector.getAppInfoLiveData().observe(this, new Observer<GBClassicAppInfo>() {
            @Override
            public void onChanged(GBClassicAppInfo appInfo) {
                if(appInfo != null) {
                    /** Updates currently selected element **/
                    getRootMenuView().refreshMenu();

                    // A null result leaves the current indicator selection as it is.
                    final String sectionId = BrowsingUtils.getNavigationElementWithSection(getCurrentMenuEntry());
                    if(sectionId != null)
                        openElementByElementId(sectionId, false);
                }
            }
        });

        /** open the first menu **/
        openFirstSection(false);

        //Bag reminder is only needed when the module is activated.
        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            GBCommerceModuleManager.getInstance().getBridgeImplementation().initBagReminder(this);
        }

        /** open the menu depending on ui settings  **/
        openMenuOnStart = BrowsingSettings.getGBSettingsRootBrowsingStartopen(getBrowsingModeType());

        // ensures there is no menu opening and the associated blur effect display when intent contains a target section id
        String sectionId = getIntent().getStringExtra("sectionId");
        // A valid target section suppresses the automatic opening, so the deep-linked section is
        // shown without the menu covering it.
        if (Utils.isStringValid(sectionId))
            openMenuOnStart = false;

        if (openMenuOnStart){
            // In blur mode showMenu waits for the content view's first global layout; in every
            // other mode the menu opens immediately.
            if (BrowsingSettings.getGBSettingsRootBrowsingBackgroundeffect(getBrowsingModeType()) == BrowsingSettings.BrowsingBgEffectType.BLUR){
                final ViewTreeObserver vtObserverContent = mContent.getViewTreeObserver();
                vtObserverContent.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // showMenu clears openMenuOnStart, so later layout passes do nothing even
                        // if the listener could not be removed because the observer was no longer
                        // alive.
                        if (openMenuOnStart){ // Small hack : trigger the opening menu once
                            showMenu();

                            if (vtObserverContent.isAlive())
                                vtObserverContent.removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
            else{
                showMenu();
            }
        }

        // LiveData delivers its latest value once the activity is started, so the current insets
        // are applied even if they were emitted before this point.
        GBApplication.getSystemAndCutoutInsetsLiveData()
                .observe(this, this::onSystemInsetsChanged);
    }

    public void refreshMenuElementsUI(){
        getRootMenuView().refreshUIElements();
    }

    /**
     * Returns true only when the menu was closed and is now open; subclasses use this result to
     * decide whether to start their open effect. Elements are refreshed before showing so changes
     * made while hidden are visible.
     */
    public boolean showMenu() {

        if (!isMenuOpened) {
            /** refresh the menu ui (to handle updates) **/
            getRootMenuView().refreshUIElements();

            getRootMenuView().onShowMenu();
            isMenuOpened = true;

            if (isAdCoveredByMenuWhenOpened()) {
                bannerAdObscuredByMenu.setValue(true);
            }

            // Also stops the deferred blur-mode listener in initUI from opening the menu a second
            // time.
            openMenuOnStart = false;
            return true;
        }

        return false;
    }

    public boolean isMenuOpened(){
        return isMenuOpened;
    }

    /**
     * Changes only the flag: no menu view call, no ad LiveData update and no subclass effect.
     */
    public void setMenuOpened(boolean isOpened){
        isMenuOpened = isOpened;
    }

    /**
     * Returns true only when it actually closed an open menu, mirroring showMenu, so subclasses
     * can skip their close effect otherwise.
     */
    public boolean hideMenu() {
        if (isMenuOpened){
            getRootMenuView().onHiddingMenu();
            isMenuOpened = false;

            if (isAdCoveredByMenuWhenOpened()) {
                bannerAdObscuredByMenu.setValue(false);
            }

            return true;
        }

        return false;
    }

    public void toggleMenu(){
        if (isMenuOpened){
            hideMenu();
        }
        else{
            showMenu();
        }
    }

    /**
     * Open the first section of the Menu
     */
    public void openFirstSection(boolean resetNavigation) {

        // The intent extra takes priority; for example, an intent without a valid "sectionId"
        // extra falls back to BrowsingSettings.getRootFirstSectionSectionId(), combined with the
        // configured first category index.
        String sectionId = getIntent().getStringExtra("sectionId");//possibility to deep link inside the root menu

        if (!Utils.isStringValid(sectionId))
        {
            sectionId = BrowsingSettings.getRootFirstSectionSectionId();
        }

        // A null navigation means nothing could be resolved for the id, and a NotFoundFragment for
        // that id is opened instead.
        GBLinkNavigation linkNavigation = GBLinkNavigationController.generateSectionLinkNavigation(sectionId,
                BrowsingSettings.getRootFirstSectionCategoryIndex());
        if(linkNavigation != null){
            GBBaseBrowsingElementItem baseElement = ElementsFactoryManager.getInstance().findElementBySectionId(getBrowsingModeType(),linkNavigation.getSectionid());
            // The indicator is highlighted only when a menu element maps to the section. When
            // resetNavigation is true (a navigateToRoot intent) and start-open is configured, the
            // menu is shown as well.
            if(baseElement != null){
                getRootMenuView().selectElementIndicator(baseElement.getElementId());
                if(resetNavigation && BrowsingSettings.getGBSettingsRootBrowsingStartopen(getBrowsingModeType())){
                    showMenu();
                }
            }

            // Section and chat-messages links switch the whole entry; a category link parses its
            // index with Integer.parseInt, which throws on a non-numeric index. Any other link
            // type opens nothing here.
            switch (linkNavigation.getType()){
                case GBLINK_TYPE_SECTION:
                case GBLINK_TYPE_SCREEN_CHATMESSAGES:
                    switchMenuEntry(linkNavigation.getSectionid());
                    break;
                case GBLINK_TYPE_CATEGORY:
                    switchSwipeCategorieEntry(linkNavigation.getSectionid(),Integer.parseInt(linkNavigation.getCategoryIndex()));
                    break;
                default:
                    break;
            };
        }
        else
            openFragment(sectionId, NotFoundFragment.newInstance(sectionId),false);
    }

    /**
     * With open true the element is looked up and fully opened; with open false only its indicator
     * is highlighted, which is how the app-info observer uses it. Null ids are ignored.
     */
    public void openElementByElementId(String elementId,boolean open){
        if(Utils.isStringNonNull(elementId)) {
            if (open) {
                openElementItem(ElementsFactoryManager.getInstance().findElementByElementId(getBrowsingModeType(), elementId));
            } else {
                getRootMenuView().selectElementIndicator(elementId);
            }
        }
    }

    /**
     * When no menu element maps to the section, the entry is switched directly, without indicator
     * selection or the post-open hook.
     */
    public void openSectionId(String sectionId){
        if(Utils.isStringNonNull(sectionId)) {
            GBBaseBrowsingElementItem baseElement = ElementsFactoryManager.getInstance().findElementBySectionId(getBrowsingModeType(), sectionId);
            if (baseElement != null){
                openElementItem(baseElement);
            }else{
                switchMenuEntry(sectionId);
            }
        }
    }

    /**
     * For example, with categoryid "2" and an element whose link is a section link, a copy of the
     * element gets index "2" and type category, and openElementItem then calls
     * switchSwipeCategorieEntry(sectionId, 2). A null or empty categoryid fails
     * StringUtils.isNumeric and falls back to openSectionId.
     */
    public void openSectionIdWithCategory(String sectionId, String categoryid) {
        if(Utils.isStringNonNull(sectionId)) {
            GBBaseBrowsingElementItem baseElement = ElementsFactoryManager.getInstance().findElementBySectionId(getBrowsingModeType(), sectionId);
            if (baseElement != null){
                if(StringUtils.isNumeric(categoryid) && baseElement.getLinkNavigation() != null && (baseElement.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SECTION || baseElement.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_CATEGORY )) {

                    GBBaseBrowsingElementItem element = baseElement.copy();
                    element.getLinkNavigation().setCategoryIndex(categoryid);
                    element.getLinkNavigation().setType(GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_CATEGORY);

                    openElementItem(element);
                }else{
                    // The element exists but its link is missing or of another type: go straight
                    // to the category when the id is numeric, otherwise open by section id.
                    if(StringUtils.isNumeric(categoryid))
                        switchSwipeCategorieEntry(sectionId,Integer.parseInt(categoryid));
                    else
                        openSectionId(sectionId);

                }
            }else{
                // No menu element maps to the section: the same numeric-or-section fallback
                // applies.
                if(StringUtils.isNumeric(categoryid))
                    switchSwipeCategorieEntry(sectionId,Integer.parseInt(categoryid));
                else
                    openSectionId(sectionId);
            }
        }
    }

    /**
     * Open the ElementItem
     */
    protected void openElementItem(GBBaseBrowsingElementItem item) {
        // Null items are ignored. Login elements open the profile section, shortcuts follow their
        // link, and all other elements are routed by link type as in openFirstSection, so their
        // link navigation must be non-null.
        if(item != null){
            if(item.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_LOGIN){

                switchMenuEntry(Settings.getProfileSectionId());

            }else if(item.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_SHORTCUTS){

                GBLinkNavigationController.openLinkNavigation(this, item.getLinkNavigation());

            }else{

                if(item.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SECTION ||
                        item.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SCREEN_CHATMESSAGES){
                    switchMenuEntry(item.getLinkNavigation().getSectionid());
                }else if(item.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_CATEGORY){
                    switchSwipeCategorieEntry(item.getLinkNavigation().getSectionid(),Integer.parseInt(item.getLinkNavigation().getCategoryIndex()));
                }
                else{
                    GBLinkNavigationController.openLinkNavigation(this, item.getLinkNavigation());
                }
            }

            /** Updates the button that has been checked **/
            if(Settings.getGbsettingsSectionsType(item.getLinkNavigation().getSectionid()) != SettingsConstants.ModuleType.CLICKTO)
                getRootMenuView().selectElementIndicator(item.getElementId());

            // Runs for every non-null item after the indicator update, which is skipped for
            // CLICKTO sections; the base hides the menu, and subclasses may keep it open.
            postOpenElementItem(item);
        }
    }

    /**
     * Default post-open step; subclasses override it to keep the menu open in some cases.
     */
    protected void postOpenElementItem(GBBaseBrowsingElementItem item){
        hideMenu();
    }

    @Override
    public void onClick(GBBaseBrowsingElementItem item) {
        // The selection is stored in the view model before any navigation happens.
        mBrowsingModeViewModel.setElementSelected(item);
        openElementItem(item);
    }

    protected ViewGroup getMenuContainer(){
        return mMenuContainer;
    }

    @Override
    public void onBackPressed() {
        // With back-to-menu enabled, back first reopens a closed menu; without it, back first
        // closes an open menu. The other two combinations use the default back handling.
        boolean toMenu = BrowsingSettings.getGbsettingsRootBrowsingEnableBacktomenu(getBrowsingModeType());
        if (!toMenu && isMenuOpened){
            hideMenu();
        }
        else if (toMenu && !isMenuOpened){
            showMenu();
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver stays registered from resume until stop.
        if (browsingMenuControllerHelper != null) {
            this.browsingMenuControllerHelper.registerBroadcast(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (browsingMenuControllerHelper != null) {
            this.browsingMenuControllerHelper.unregisterBroadcast();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the bind done in onCreate.
        CustomTabsServiceController.instance().unbindCustomTabsService(GBApplication.getAppContext());
    }

    public ViewGroup getRootContainer(){
        return mRootContainer;
    }

    public LiveData<Boolean> getBannerAdObscuredByMenuLiveData() {
        return bannerAdObscuredByMenu;
    }

    /**
     * Handles navigation requests carried by a new intent delivered to this activity
     **/
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        GBLog.d(TAG, "onNewIntent has just been called");

        //Navigation to root menu requested
        if(intent.getBooleanExtra("navigateToRoot", false)){
            // navigateToRoot resets to the first section and may reopen the menu; navigateToHome
            // only resets to it. If both extras are true, openFirstSection runs twice.
            openFirstSection(true);
        }

        //Navigation to home requested
        if(intent.getBooleanExtra("navigateToHome", false)){
            openFirstSection(false);
        }
    }


    /**
     * The player margin is applied before the subclass menu update.
     */
    protected void onSystemInsetsChanged(GBWindowInsets insets) {
        updateTransversalPlayerBottomMarginWithSystemInsets(insets);
        updateMenuWithSystemInsets(insets);
    }

    protected void updateTransversalPlayerBottomMarginWithSystemInsets(GBWindowInsets insets) {
        // Adds a bottom margin equal to the bottom system inset below the transversal player
        UiUtilsExtKt.setBottomMargin(findViewById(R.id.view_transversal_player_placeholder), insets.getBottom());
    }
}
