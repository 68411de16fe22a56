/*
 * Shows one notification as an undecorated, always-on-top window near a screen corner, with owner,
 * title, description and an optional icon. The constructor builds the components once, and the
 * same window is reused for each item. showItem fills the components, refreshDefaultVars rereads
 * Config and the notifier's icon point, configurePositionToShow picks the corner, and showWindow
 * slides the window in, waits, slides it out and hides it. The whole sequence runs on the caller's
 * thread and returns only after the window is hidden. Double-clicking any component opens the link
 * from the latest showItem call.
 */
package org.torbeto.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;

import org.torbeto.Config;
import org.torbeto.TorbeTo;

/**
 * A single notification when new RSS available to show some info about it
 */
public class Show extends JWindow {

    /**
     * Number of steps in each slide. The loops have no pause between steps, so how long a slide
     * takes depends on how fast each move and resize runs.
     */
    private static final int ANIMATION_FRAME_COUNT = 100;

    /**
     * Shared by every instance and used for the description area, the layout panel and the border
     * panel so their backgrounds match.
     */
    private static Color defaultBack = new Color(227, 225, 221);

    private JLabel laTitle;

    private JTextArea laDesc;

    private JLabel laIconLeft;

    private JLabel laIconTop;

    private JLabel laOwner;

    /**
     * Read once in the constructor, so the corner calculation keeps the screen size from the time
     * of construction.
     */
    private Dimension screenSize;

    private int defaultTime;
    
    private int defaultHeight;

    private int defaultWidth;

    private int defaultStartSize;

    private int positionX;

    private int positionY;

    /**
     * Both come from the notifier in refreshDefaultVars. showWindow then overwrites iconY with the
     * slide's start row, so both must be refreshed before each show.
     */
    int iconX;

    int iconY;

    /**
     * Set by showItem and read by the mouse listeners on a double-click.
     */
    private String actualLink;

    private TorbeTo notifier;

    private BorderPanel contentPane;

    public Show(TorbeTo notifier) {
        
        this.screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.defaultTime = Config.getInstance().getShowTime() * 1000; // in ms
        this.defaultHeight = Config.getInstance().getShowHeight();
        this.defaultWidth = Config.getInstance().getShowWidth();
        this.defaultStartSize = Config.getInstance().getStartSize();

        this.notifier = notifier;
        laOwner = new JLabel();
        laTitle = new JLabel();
        laDesc = new JTextArea();
        laIconLeft = new JLabel();
        laIconTop = new JLabel();
        laIconTop.setHorizontalAlignment(JLabel.CENTER);

        // Each component gets its own listener instance, but all of them read the shared
        // actualLink, so a double-click anywhere on the content does the same thing.
        laOwner.addMouseListener(new MyMouseListener());
        laTitle.addMouseListener(new MyMouseListener());
        laDesc.addMouseListener(new MyMouseListener());
        laIconLeft.addMouseListener(new MyMouseListener());
        laIconTop.addMouseListener(new MyMouseListener());

        laTitle.setFont(laTitle.getFont().deriveFont(Font.BOLD));
        laOwner.setFont(laOwner.getFont().deriveFont(Font.BOLD));
        laOwner.setForeground(Color.RED);

        laDesc.setFont(laDesc.getFont().deriveFont(Font.ITALIC));

        laDesc.setEditable(false);
        laDesc.setWrapStyleWord(true);
        laDesc.setAutoscrolls(false);
        laDesc.setLineWrap(true);

        laDesc.setBackground(defaultBack);

        // Derived after the bold and italic changes, so each component keeps its style at the new
        // size.
        laOwner.setFont(laOwner.getFont().deriveFont(11.5f));
        laTitle.setFont(laTitle.getFont().deriveFont(11.5f));
        laDesc.setFont(laDesc.getFont().deriveFont(11.5f));
        PropertyPanel panel = new PropertyPanel();
        panel.setOpaque(false);
        panel.setBackground(defaultBack);
        panel.configureHorizontalSpace(0);
        panel.addNewLine(laIconTop);
        panel.add(laIconLeft, 1, 3, PropertyPanel.NONE);
        panel.addNewLine(laOwner);
        panel.addNewLine(laTitle);
        panel.addNewLine(laDesc, 3);
        
        this.contentPane = new BorderPanel(panel);
        contentPane.setBackground(defaultBack);
        // A null layout does not size its children, so contentPane is placed at 0,0 here and given
        // its size explicitly in showWindow.
        JPanel container = new JPanel(null);
        container.add(contentPane);
        contentPane.setLocation(0, 0);
        setContentPane(container);
    }

    public void showItem(String owner, String title, String description,
            Icon icon, String link) {
        laOwner.setText(owner);
        laTitle.setText(title);
        laDesc.setText(description);
        actualLink = link;
        // Both icons are cleared so that an icon from an earlier item does not stay when this item
        // has none or puts its icon in the other slot.
        laIconTop.setIcon(null); // clean if already contained some icon
        laIconLeft.setIcon(null); // clean if already contained some icon
        // Runs before the icon branch because it resets defaultHeight, which the branch then
        // adjusts.
        refreshDefaultVars();
        if (icon != null) {
            // Icons no wider than 1.5 times their height go on the left, and wider ones go on top.
            // An icon 40 wide and 32 high gives 48 >= 40 and goes left. An icon 100 wide and 30
            // high gives 45 < 100, goes on top and adds 30 to the height.
            if ((icon.getIconHeight() * 1.5) >= icon.getIconWidth()) {
                laIconLeft.setIcon(icon);
                defaultHeight = Config.getInstance().getShowHeight(); // icon can be too small;
            } else {
                laIconTop.setIcon(icon);
                defaultHeight = Config.getInstance().getShowHeight() + icon.getIconHeight();
            }
        }
        // Blocks until the slide-in, the wait and the slide-out have all finished.
        showWindow();
    }

    /**
     * Refresh all defaultconfig vars - (must be done because there is only single show 
     * instance
     */
    public void refreshDefaultVars() {
        defaultTime = Config.getInstance().getShowTime() * 1000; // in ms
        defaultHeight = Config.getInstance().getShowHeight();
        defaultWidth = Config.getInstance().getShowWidth();
        defaultStartSize = Config.getInstance().getStartSize();
        Point iconPosition = notifier.getIconPosition();
        iconX = iconPosition.x;
        iconY = iconPosition.y;
    }

    /**
     * Determines usual position for popup (from popup location)
     */
    public void configurePositionToShow() {
        // The quarter of the screen that holds the icon point decides the corner. A point exactly
        // on a half line counts as west or north.
        double halfWidth = screenSize.getWidth() / 2.0; // to define quarters of the screen
        double halfHeight = screenSize.getHeight() / 2.0;
        double screenWidth = screenSize.getWidth();
        double screenHeight = screenSize.getHeight();
        if ((iconX) > halfWidth && (iconY) > halfHeight) {
            // quarter SE
            positionX = ((int) screenWidth - defaultWidth);
            // For example, on a 1920x1080 screen with the icon at 1900,1070, a 300x150 window and
            // a start size of 40, the window lands at x 1620, y 890.
            positionY = ((int) screenHeight - defaultHeight - defaultStartSize);
        } else if ((iconX) <= halfWidth && (iconY) > halfHeight) {
            // quarter SW
            positionX = defaultStartSize;
            positionY = ((int) screenHeight - defaultHeight);
        } else if ((iconX) > halfWidth && (iconY) <= halfHeight) {
            // quarter NE
            positionX = ((int) screenWidth - defaultWidth);
            positionY = (defaultStartSize);
        } else {
            // quarter NW
            positionX = 0;
            positionY = (defaultStartSize);

        }
    }

    public void showWindow() {

        configurePositionToShow();

        contentPane.setSize(defaultWidth, defaultHeight);
        setVisible(true);
        setAlwaysOnTop(true);

        // resize to up
        int directionY = 1; // -1 super, +1 sub

        // The direction is -1 (the window slides up) when the icon lies below the target row, and
        // +1 otherwise.
        if (iconY > positionY) {
            directionY *= -1;
        }

        // The start row is one window height past the target on the icon's side. With positionY
        // 890, height 150 and direction -1, the window starts at row 1040.
        iconY = positionY + (defaultHeight * directionY) * -1; // catch window outside the monitor

        // This always equals defaultHeight, because iconY was just set exactly one height away
        // from positionY.
        int dY = Math.abs(iconY - positionY);

        int Ynow = 0;
        for (int i = 1; i <= ANIMATION_FRAME_COUNT; i++) {
            // Multiplying before dividing keeps the integer steps even. In the example, frame 50
            // gives 1040 - 75 = 965, and frame 100 ends at 890 with the full height.
            Ynow = (iconY + directionY * ((dY * i) / ANIMATION_FRAME_COUNT));

            setLocation(positionX, Ynow);
            setSize(defaultWidth, ((defaultHeight * i) / ANIMATION_FRAME_COUNT));
            validate();
        }
        // wait
        try {
            // An interrupt ends the wait early, and the slide-out still runs.
            Thread.sleep(defaultTime);
        } catch (InterruptedException e) {
        }
        // resize to sub
        for (int i = 1; i <= ANIMATION_FRAME_COUNT; i++) {
            // Mirrors the slide-in: the row moves back toward the start side while the height
            // shrinks to 0 at the last frame.
            Ynow = (positionY - directionY * ((dY * i)
                    / ANIMATION_FRAME_COUNT));
            setLocation(positionX, Ynow);
            setSize(defaultWidth, ((defaultHeight * (ANIMATION_FRAME_COUNT - i)) / ANIMATION_FRAME_COUNT));
        }
        setVisible(false);
    }

    /**
     * Only double-clicks do anything; single clicks and all other mouse events are ignored.
     */
    class MyMouseListener implements MouseListener {
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() > 1) {
                notifier.openBrowser(actualLink);
            }
        }

        public void mousePressed(MouseEvent e) {
            // nothing
        }

        public void mouseReleased(MouseEvent e) {
            // nothing
        }

        public void mouseEntered(MouseEvent e) {
            // nothing
        }

        public void mouseExited(MouseEvent e) {
            // nothing
        }
    }
}
