/*
 * Keys passed to canUseFeature; FLOATING is the one that showFloatWindow checks before it opens a
 * window.
 */
package feature;

/**
 * The features that UsageLimitService gates: the floating prompter window, the editor's text
 * length (never limited) and saving a video to the gallery.
 */
public enum RewardFeature {
    FLOATING,
    EDIT,
    DOWNLOAD
}
