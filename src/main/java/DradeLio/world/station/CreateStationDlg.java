/*
 * Dialog form for entering or editing a station: name, protocol, address and the RAL and WAL
 * levels. The constructor lays out label and field pairs on grid rows 0 to 4, with the button
 * panel on row 5. When a values array is given, it prefills every field and locks protocol and
 * address. Ok checks that the name is not empty and that the address suits the protocol, then sets
 * m_ok and disposes; Cancel clears m_ok. Callers read m_ok and the field members after show
 * returns.
 */
package DradeLio.world.station;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTableComboModel;
import DradeLio.swing.JTextFieldEx;
import DradeLio.swing.LimitField;
import DradeLio.world.security.LevelsTableModel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Acts as its own listener for both buttons; the field members keep their contents after dispose,
 * so callers can still take the entered values.
 */
class CreateStationDlg extends CenteredDialog implements ActionListener
{
	///////////////////////////////////////////////
	// Данные диалога ...
	//
	public boolean		m_ok;			// результат выбора
    protected String    m_msg;
	protected JTextFieldEx m_StationName;
	protected JComboBox	m_StationRAL;
	protected JComboBox	m_StationWAL;
	protected JComboBox	m_StationProtocol;
	protected JTextFieldEx m_StationAddress;
    /**
     * Fixed list feeding the protocol combo; validAddress compares against these exact strings,
     * and the station query maps stored codes 1 to 4 to the same names in the same order.
     */
    protected String[]  m_Protocols=new String[]{"IPX", "SPX", "TCPIP", "NETBIOS"};

	//=========================================================
	//	Constructor
	//
	public CreateStationDlg(Frame parent, String msg,
							DradeLioConnection connect, Object[] values)
	{
		super(parent, msg, true);
        m_msg=msg;

		// When values is not null it must hold at least five entries, in the order name, protocol,
		// address, RAL, WAL; a null entry leaves that field at its default and editable.
		GridBagLayout lo = new GridBagLayout();
		m_container.setLayout(lo);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Three pixels of padding on every side of each cell.
		gbc.insets.bottom=gbc.insets.right=gbc.insets.top=gbc.insets.left = 3;
		JLabel StationNameLbl = new JLabel("Name :");
        gbc.gridwidth = 1;
        gbc.gridx = 0; gbc.gridy = 0;
        lo.setConstraints(StationNameLbl, gbc);
        add_component(StationNameLbl);
		m_StationName = new LimitField(18, 66);
		// Если передан список параметров - то заполняем поле Имени
		if(values != null && values[0] != null)
			m_StationName.setText((String)values[0]);
		else
			m_StationName.setText("");
        gbc.gridx = 1; gbc.gridy = 0;
        lo.setConstraints(m_StationName, gbc);
        add_component(m_StationName);

		JLabel StationProtocolLbl = new JLabel("Protocol :");
        gbc.gridwidth = 1;
        gbc.gridx = 0; gbc.gridy = 1;
        lo.setConstraints(StationProtocolLbl, gbc);
        add_component(StationProtocolLbl);
		m_StationProtocol = new JComboBox(m_Protocols);
		// Если передан список параметров - то устанавливаем Протокол
		if(values != null && values[1] != null)
        {
			m_StationProtocol.setSelectedItem((String)values[1]);
            // Protocol and address are locked when prefilled because the properties path in
            // StationViewer writes back only name, RAL and WAL.
            m_StationProtocol.setEnabled(false);
        }
		else
			m_StationProtocol.setSelectedItem("");
        gbc.gridx = 1; gbc.gridy = 1;
        lo.setConstraints(m_StationProtocol, gbc);
        add_component(m_StationProtocol);

		JLabel StationAddressLbl = new JLabel("Address :");
        gbc.gridwidth = 1;
        gbc.gridx = 0; gbc.gridy = 2;
        lo.setConstraints(StationAddressLbl, gbc);
        add_component(StationAddressLbl);
		m_StationAddress = new LimitField(18, 20);
		// Если передан список параметров - то заполняем поле Адреса
		if(values != null && values[2] != null)
        {
			m_StationAddress.setText((String)values[2]);
            m_StationAddress.setEnabled(false);
        }
		else
			m_StationAddress.setText("");
        gbc.gridx = 1; gbc.gridy = 2;
        lo.setConstraints(m_StationAddress, gbc);
        add_component(m_StationAddress);

        JLabel StationRALLbl = new JLabel("RAL :");
        gbc.gridwidth = 1;
        gbc.gridx = 0; gbc.gridy = 3;
        lo.setConstraints(StationRALLbl, gbc);
        add_component(StationRALLbl);

        JLabel StationWALbl = new JLabel("WAL :");
        gbc.gridwidth = 1;
        gbc.gridx = 0; gbc.gridy = 4;
        lo.setConstraints(StationWALbl, gbc);
        add_component(StationWALbl);

	    // The RAL and WAL combos are created only inside this block; if loading the levels model
	    // throws, the error is reported and both fields are left empty, so no level is set.
	    try{
		    // Модель данных для RAL и WAL - таблица уровней безопасности
		    LevelsTableModel obj = new LevelsTableModel((Explorer)parent, connect);
            // Заполняем поле RAL
            m_StationRAL = new JComboBox(new JTableComboModel(obj, "", 1));
            // Если передан список параметров - то устанавливаем RAL
            if(values != null && values[3] != null)
                m_StationRAL.setSelectedItem((String)values[3]);
            gbc.gridx = 1; gbc.gridy = 3;
            lo.setConstraints(m_StationRAL, gbc);
            add_component(m_StationRAL);
            // Заполняем поле WAL
            m_StationWAL = new JComboBox(new JTableComboModel(obj, "", 1));
            // Если передан список параметров - то устанавливаем WAL
            if(values != null && values[4] != null)
                m_StationWAL.setSelectedItem((String)values[4]);
            gbc.gridx = 1; gbc.gridy = 4;
            lo.setConstraints(m_StationWAL, gbc);
            add_component(m_StationWAL);
        }
	    catch(Exception e){
	        JOptionPane.showMessageDialog(parent, "Security levels not loaded: " + e.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
	        // Empty fallbacks keep the fields non-null, so callers get null from getSelectedItem
	        // instead of failing on a null field.
	        m_StationRAL = new JComboBox();
	        m_StationWAL = new JComboBox();
	    } ;
		// Панель для кнопок OK и Cancel
        ButtonPanel buttons = new ButtonPanel(0, 10);
		JButton okButton = new JButton("Ok");
        JButton cancelButton = new JButton("Cancel");
        gbc.gridwidth = 2;
        gbc.gridx = 0; gbc.gridy = 5;
        // Adds extra internal height to the button row.
        gbc.ipady = 6;
        lo.setConstraints(buttons, gbc);
        buttons.addButton(okButton);
        buttons.addButton(cancelButton);
        add_component(buttons);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        setDefaultButton(okButton);
        // Sizes the dialog to the preferred size of the finished grid.
        pack();
	}

	//=========================================================
	//	ActionListener implementation
	//
	public void actionPerformed(ActionEvent evt)
	{
		String	str=evt.getActionCommand();

        // The buttons have no explicit action command, so Swing uses their labels; renaming a
        // button label breaks this match.
        if(str.equals("Ok")) OnOk();
        else if(str.equals("Cancel")) OnCancel();
	}

	//===========================================================================
	//	Проверка на коректность введения адреса станции
	//
	private boolean validAddress(String protocol, String address)
	{
		// IPX and SPX addresses only need to be at most 20 characters; the TCPIP branch demands a
		// dotted quad; NETBIOS and anything else are accepted as is.
		if(protocol.equals("IPX") || protocol.equals("SPX"))
		{
			if(address.length() > 20)
				return false;
			return true;
		}
		if(protocol.equals("TCPIP"))
		{
			if(address.length() < 7 || address.length() > 15)
				return false;
			int		first_index=0;
			int		second_index=0;
			int		third_index=0;
			int		fourth_index=0;
			int		max=address.length();

			// Ищем 3 точки
			second_index=address.indexOf(".", first_index+1);
			third_index=address.indexOf(".", second_index+1);
			fourth_index=address.indexOf(".", third_index+1);
			max=address.length();
			if(second_index==-1 || third_index==-1 || fourth_index==-1)
				return false;
			// Вычисляем номера сетей
			String first=address.substring(first_index, second_index).trim();
			String second=address.substring(second_index+1, third_index).trim();
			String third=address.substring(third_index+1, fourth_index).trim();
			// The last part runs to the end, so extra dots land here: in 1.2.3.4.5 it is 4.5,
			// which parseInt rejects and the catch turns into false; empty parts fail the same
			// way.
			String four=address.substring(fourth_index+1, max).trim();
			try{
				// Если номер больше 255 или меньше 0 - возвращаем не коректный адрес
				if(Integer.parseInt(first)<0 || Integer.parseInt(first)>255 || Integer.parseInt(second)<0 || Integer.parseInt(second)>255
				   || Integer.parseInt(third)<0 || Integer.parseInt(third)>255 || Integer.parseInt(four)<0 || Integer.parseInt(four)>255)
					return false;
			}
			catch(Exception ex){ return false; };
		         return true;
		}
		// Protocols without a rule, NETBIOS here, pass any address, including an empty one.
		return true;
	} 
	
	///////////////////////////////////
	// Обработчики кнопок
	//
	private void OnOk()
    {
        // имя Станции пустое?
        if(m_StationName.getText().equals(""))
        {
            // Returning without closing keeps the dialog open for correction.
            JOptionPane.showMessageDialog(m_parent, "Station name is empty.", "Linter Administrator", JOptionPane.ERROR_MESSAGE);
            return;
        }
		// валидируем ли адрес станции?
		if(!validAddress((String)m_StationProtocol.getSelectedItem(), m_StationAddress.getText()))
		{
			JOptionPane.showMessageDialog(m_parent, "Station address not valid.", "Linter Administrator", JOptionPane.ERROR_MESSAGE);
			return;
		}
		///////////////////////////////////
		m_ok = true;
        // m_ok is set before hiding, so it is in place when the caller resumes after show.
        setVisible(false);
        dispose();
    }

	private void OnCancel()
	{
		m_ok = false;
        setVisible(false);
        dispose();
	}
}
