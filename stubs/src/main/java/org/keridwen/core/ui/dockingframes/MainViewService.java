// Stand-in for the host application's main window: named tool bars and menus, and perspectives
// whose views are tabs.
package org.keridwen.core.ui.dockingframes;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public class MainViewService extends JFrame {

    private static final long serialVersionUID = 1L;

    private final JPanel toolBars = new JPanel(new FlowLayout(FlowLayout.LEFT));

    private final CardLayout perspectiveLayout = new CardLayout();

    private final JPanel perspectives = new JPanel(perspectiveLayout);

    private final Map<String, JTabbedPane> perspectiveViews = new HashMap<>();

    private final ToolBarService toolBarService = new ToolBarService();

    private final MenuService menuService = new MenuService();

    private String loadedPerspective;

    public MainViewService(final String title) {
        super(title);
        setJMenuBar(new JMenuBar());
        perspectives.add(new JPanel(), "");
        add(toolBars, BorderLayout.NORTH);
        add(perspectives, BorderLayout.CENTER);
        setSize(1000, 700);
    }

    public ToolBarService getToolBarService() {
        return toolBarService;
    }

    public MenuService getMenuService() {
        return menuService;
    }

    /**
     * Adds the component as a tab of the perspective, creating the perspective when it is new.
     */
    public void addPermanentComponentToPerspective(final String perspective, final String title,
            final Component component, final ViewPosition position) {
        perspectiveViews.computeIfAbsent(perspective, name -> {
            final JTabbedPane views = new JTabbedPane();
            perspectives.add(views, name);
            return views;
        }).addTab(title, component);
    }

    public void loadPerspective(final String perspective) {
        loadedPerspective = perspective;
        perspectiveLayout.show(perspectives, perspective);
    }

    public String getLoadedPerspective() {
        return loadedPerspective;
    }

    private static int clamp(final int index, final int count) {
        return Math.max(0, Math.min(index, count));
    }

    public class ToolBarService {

        private final Map<String, JToolBar> toolBarsByName = new HashMap<>();

        public void addButtonToToolBar(final JButton button, final String toolBarName, final int index) {
            final JToolBar toolBar = toolBarsByName.computeIfAbsent(toolBarName, name -> {
                final JToolBar newToolBar = new JToolBar(name);
                toolBars.add(newToolBar);
                return newToolBar;
            });
            toolBar.add(button, clamp(index, toolBar.getComponentCount()));
            toolBar.revalidate();
        }
    }

    public class MenuService {

        public void addMenuItemToMenu(final JMenuItem item, final String menuName, final int index) {
            final JMenuBar menuBar = getJMenuBar();
            JMenu menu = null;
            for (int i = 0; i < menuBar.getMenuCount(); i++) {
                if (menuBar.getMenu(i).getText().equals(menuName)) {
                    menu = menuBar.getMenu(i);
                }
            }
            if (menu == null) {
                menu = menuBar.add(new JMenu(menuName));
            }
            menu.insert(item, clamp(index, menu.getItemCount()));
            menuBar.revalidate();
        }
    }
}
