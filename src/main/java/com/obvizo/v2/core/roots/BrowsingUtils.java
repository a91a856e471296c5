/*
 * Static helpers for the root navigation screens. setMenuBackgroundEffect paints a menu container
 * according to an effect type. A valid background image switches that type to NONE; NONE sets a
 * plain color or gradient, OPACITY applies 0.9 opacity, and BLUR adds a tinted overlay child over
 * a blurred screenshot below API 31. The three lookups read the root element list for tabbar and
 * floating tabbar modes and the body list otherwise. They return the first element whose link
 * navigation section id equals the given id. isSectionOnRootScreen checks only the leading visible
 * tabbar items.
 */
package com.obvizo.v2.core.roots;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.BitmapExtKt;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

import java.util.List;

public class BrowsingUtils {
	/**
	 * A null applyTo returns before anything changes, including the image view. A null
	 * bgEffectType leaves applyTo untouched after the image view is handled. gradientConfig takes
	 * priority over color in every branch.
	 */
	public static void setMenuBackgroundEffect(Context ctx, ViewGroup applyTo, ImageView gbElementBackgroundImageView, int color, String effectString, GBSettingsGradient gradientConfig, BrowsingSettings.BrowsingBgEffectType bgEffectType) {

        if(applyTo == null)
            return;

        //BG default
        if(gbElementBackgroundImageView != null) {
            //Set bg if valid url
            if(Utils.isStringValid(effectString)) {
                // With a valid image shown, opacity and blur are skipped and applyTo only gets the
                // plain gradient or color.
                bgEffectType = BrowsingSettings.BrowsingBgEffectType.NONE; //Override type effect with none if bg is valid
                gbElementBackgroundImageView.setImageDrawable(DataManager.instance().getSettingsDrawable(effectString));
                gbElementBackgroundImageView.setVisibility(View.VISIBLE);
            } else {
                gbElementBackgroundImageView.setVisibility(View.GONE);
            }
        }

        if(bgEffectType != null) {
            switch (bgEffectType) {
                case NONE:
                    if(gradientConfig != null && gradientConfig.isEnabled()) {
                        applyTo.setBackground(gradientConfig.generateDrawable());
                    } else {
                        applyTo.setBackgroundColor(color);
                    }
                    break;
                case OPACITY:

                    if(gradientConfig != null && gradientConfig.isEnabled()) {
                        applyTo.setBackground(gradientConfig.generateDrawable());
                        // Alpha on the view also fades its children. Without a gradient, only the
                        // color is made 0.9 opaque and the children stay fully opaque.
                        applyTo.setAlpha(0.9f);
                    } else {
                        //Apply opacity on menu
                        applyTo.setBackgroundColor(UiUtils.addOpacity(color, 0.9f));
                    }

                    break;
                case BLUR:
                    // The screenshot needs an Activity window. Any other context falls back to the
                    // 0.9 opacity color.
                    if(ctx instanceof Activity) {

                        ViewGroup colorOverlay = applyTo.findViewById(R.id.root_menu_background_overlay_color);

                        // The overlay is found by id and reused, so repeated calls do not stack
                        // overlays. addView gives it default layout params, which are then widened
                        // to fill applyTo.
                        if(colorOverlay == null) {
                            colorOverlay = new FrameLayout(ctx);
                            colorOverlay.setId(R.id.root_menu_background_overlay_color);
                            applyTo.addView(colorOverlay);
                            ViewGroup.LayoutParams params = colorOverlay.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            colorOverlay.setLayoutParams(params);
                        }

						// Below API 31 the window is captured and blurred with a value of 25 to
						// form applyTo's background. From API 31 this method leaves applyTo's
						// background unchanged.
						if (!Utils.has_API31()) {
							Activity activity = (Activity) ctx;
							Bitmap screenShot = UiUtils.getViewAsBitmap(activity.getWindow().getDecorView());
							Bitmap backgroundBlur = BitmapExtKt.blur(screenShot,25);
							BitmapDrawable drawBlur = new BitmapDrawable(ctx.getResources(), backgroundBlur);
							applyTo.setBackground(drawBlur);
						}

                        //GB Element Bg is set on top of blur and dim color
                        if(gradientConfig != null && gradientConfig.isEnabled()) {
                            // The gradient or tint goes on the overlay child, so it covers the
                            // blurred background set on applyTo.
                            colorOverlay.setBackground(gradientConfig.generateDrawable());
                            colorOverlay.setAlpha(0.9f);
                        } else {
                            colorOverlay.setBackgroundColor(UiUtils.addOpacity(color, 0.9f));
                        }
                    } else {
                        applyTo.setBackgroundColor(UiUtils.addOpacity(color, 0.9f));
                    }
                    break;
                default:
                    break;
            }
        }
	}


	//Return true if one the current nav element sections match with given section id
	public static boolean hasSectionOnNavigationElements(String sectionid) {
		// An invalid section id returns false without reading any list.
		if (Utils.isStringValid(sectionid)) {
			List<GBBaseBrowsingElementItem> currentListElements = null;

			// Tabbar and floating tabbar modes search the root elements; every other mode searches
			// the body elements.
			if ((BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR)
					|| (BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR)) {
				currentListElements = ElementsFactoryManager.getInstance().getRootListElements(BrowsingSettings.getRootType());
			} else {
				currentListElements = ElementsFactoryManager.getInstance().getBodyListElements(BrowsingSettings.getRootType());
			}

			if (currentListElements != null) {
				for (GBBaseBrowsingElementItem currentListElement : currentListElements) {
					// Elements with no link navigation or an invalid section id are skipped.
					if (currentListElement.getLinkNavigation() != null && Utils.isStringValid(currentListElement.getLinkNavigation().getSectionid())
							&& currentListElement.getLinkNavigation().getSectionid().equals(sectionid)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	//Return true if the given section is on the current root screen (tabbar level)
	public static boolean isSectionOnRootScreen(String sectionid) {
		if (Utils.isStringValid(sectionid)) {
			List<GBBaseBrowsingElementItem> currentListElements = null;

			if ((BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR)
					|| (BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR)) {
				currentListElements = ElementsFactoryManager.getInstance().getRootListElements(BrowsingSettings.getRootType());
				if (currentListElements != null) {
					// Only the elements visible on the tabbar are kept
					currentListElements = currentListElements.subList(0,
							Math.min(
									(BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR) ? 4
											: (BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR) ? 3
											: 0, currentListElements.size()));
				}
			} else {
				// Outside tabbar modes the whole body list is searched, as in
				// hasSectionOnNavigationElements.
				currentListElements = ElementsFactoryManager.getInstance().getBodyListElements(BrowsingSettings.getRootType());
			}

			if (currentListElements != null) {
				for (GBBaseBrowsingElementItem currentListElement : currentListElements) {
					if (currentListElement.getLinkNavigation() != null && Utils.isStringValid(currentListElement.getLinkNavigation().getSectionid())
							&& currentListElement.getLinkNavigation().getSectionid().equals(sectionid)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	//Return element root id (first match) with sectionid
	public static String getNavigationElementWithSection(String sectionid) {
		// Uses the same list choice as hasSectionOnNavigationElements, with no tabbar truncation.
		// Returns null when the id is invalid, the list is null, or nothing matches.
		if (Utils.isStringValid(sectionid)) {
			List<GBBaseBrowsingElementItem> currentListElements = null;

			if ((BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR)
					|| (BrowsingSettings.getRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR)) {
				currentListElements = ElementsFactoryManager.getInstance().getRootListElements(BrowsingSettings.getRootType());
			} else {
				currentListElements = ElementsFactoryManager.getInstance().getBodyListElements(BrowsingSettings.getRootType());
			}

			if (currentListElements != null) {
				for (GBBaseBrowsingElementItem currentListElement : currentListElements) {
					if (currentListElement.getLinkNavigation() != null && Utils.isStringValid(currentListElement.getLinkNavigation().getSectionid())
							&& currentListElement.getLinkNavigation().getSectionid().equals(sectionid)) {
						return currentListElement.getElementId();
					}
				}
			}
		}

		return null;
	}

}
