/*
 * Modal dialog that centres itself on the screen, or on its parent's bounds when useParentSize is
 * set, each time it is shown, and hides itself when Escape is pressed in it or in any descendant.
 * Escape reaches descendants because the constructor walks the component tree adding this dialog
 * as key listener, and as container listener so that components added later get the same
 * treatment. Nothing is centred when the parent is null.
 */
package DradeLio.swing;

import java.awt.event.ContainerEvent;

public class CenteredDialog extends javax.swing.JDialog
		implements java.awt.event.KeyListener,
		java.awt.event.ContainerListener
{
	protected static final boolean m_debug = false;
	protected java.awt.Frame m_parent;
	protected boolean m_useParentSize = false;

	public java.awt.Container m_container;
	public java.awt.Container m_contentPane;

	protected boolean m_focusResetEnabled = true;

	private static final boolean IS_LINUX =
			(System.getProperty("os.name", "").indexOf("Linux") != -1);

	public CenteredDialog(java.awt.Frame parent, String title,
			boolean useParentSize)
	{
		super(parent, title);
		setModal(true);
		m_contentPane = getContentPane();
		m_container = m_contentPane;
		m_parent = parent;
		m_useParentSize = useParentSize;
		addKeyListener(this);
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		addKeyAndContainerListenerRecursively(this);
	}

	public java.awt.Component add_component(java.awt.Component component)
	{
		m_container.add(component);
		return component;
	}

	public void setDefaultButton(javax.swing.JButton button)
	{
		getRootPane().setDefaultButton(button);
	}

	protected void centerDialog()
	{
		if (m_parent != null)
			centerDialog(m_parent);
	}

	protected void centerDialog(java.awt.Container container)
	{
		if (m_parent == null)
			return;
		java.awt.Dimension screenSizeD = null;
		java.awt.Rectangle screenSizeR = null;
		// Parent bounds are used only when useParentSize was set and the parent is on screen;
		// otherwise the full screen size with origin 0,0 is used.
		if (m_useParentSize && container.isShowing())
		{
			screenSizeD = container.getSize();
			screenSizeR = container.getBounds();
		}
		else
		{
			screenSizeD = getToolkit().getScreenSize();
			screenSizeR = new java.awt.Rectangle(getToolkit().getScreenSize());
		}

		java.awt.Dimension dlgSize = getSize();
		screenSizeD.height /= 2;
		screenSizeD.width /= 2;
		dlgSize.height /= 2;
		dlgSize.width /= 2;
		java.awt.Rectangle dlgBnds = getBounds();
		// For a 1920x1080 area at 0,0 and a 400x300 dialog, x = 960 - 200 = 760 and y = 540 - 150
		// = 390; negative results are clamped to 0 so the top-left corner stays inside the area.
		dlgBnds.x = screenSizeR.x + screenSizeR.width / 2 - dlgBnds.width / 2;
		dlgBnds.y = screenSizeR.y + screenSizeR.height / 2 -
				dlgBnds.height / 2;
		if (dlgBnds.y < 0)
			dlgBnds.y = 0;
		if (dlgBnds.x < 0)
			dlgBnds.x = 0;
		setBounds(dlgBnds);
	}

	public void keyPressed(java.awt.event.KeyEvent event)
	{
		// Escape only hides the dialog through setVisible(false); it does not dispose it.
		if (event.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE)
			setVisible(false);
	}

	public void keyReleased(java.awt.event.KeyEvent event)
	{
	}

	public void keyTyped(java.awt.event.KeyEvent event)
	{
	}

	/**
	 * Centring runs before super.setVisible so the new position is in place when the window
	 * appears.
	 */
	public void setVisible(boolean isVisible)
	{
		if (isVisible)
			centerDialog();
		super.setVisible(isVisible);
	}

	public void show()
	{
		centerDialog();
		super.show();
	}

	public void componentAdded(ContainerEvent event)
	{
		// Components added after construction, with their subtrees, get the same key and container
		// listeners so Escape keeps working in them.
		addKeyAndContainerListenerRecursively(event.getChild());
	}

	public void componentRemoved(ContainerEvent event)
	{
	}

	/**
	 * Adds this dialog as key listener on c and, for containers, as container listener, then
	 * recurses into every child; the constructor starts it at the dialog itself.
	 */
	private void addKeyAndContainerListenerRecursively(java.awt.Component c)
	{
		c.addKeyListener(this);
		if (c instanceof java.awt.Container)
		{
			java.awt.Container container = (java.awt.Container) c;
			container.addContainerListener(this);
			java.awt.Component[] children = container.getComponents();
			for (int i = 0; i < children.length; i++)
			{
				addKeyAndContainerListenerRecursively(children[i]);
			}
		}
	}

	/**
	 * В Linux для диалога с запрещённым изменением размера
	 * пакинг выполняется через packFix().
	 * Если это не Linux, то все работает в штатном режиме
	 */
	public void pack()
	{
		if (IS_LINUX && !isResizable())
			packFix();
		else
			super.pack();
	}

	/**
	 * Устанавливается допустимость изменения размера,
	 * выполняется пакинг, а затем изменение размера
	 * запрещается снова. Вызывается только в Linux
	 */
	private void packFix()
	{
		setResizable(true);
		super.pack();
		setResizable(false);
	}
}
