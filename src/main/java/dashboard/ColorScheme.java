/*
 * Names the palette a heatmap draws with; render passes one per heatmap.
 */
package dashboard;

/** The heatmap's colours: ANKI has ten levels, GITHUB five. */
public enum ColorScheme {
    ANKI,
    GITHUB
}
