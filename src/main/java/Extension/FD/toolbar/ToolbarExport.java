/*
 * An empty panel with no components or behaviour of its own.
 */
package Extension.FD.toolbar;

import javax.swing.JPanel;

public class ToolbarExport extends JPanel {
}
