/*
 * Holder that pairs a visual object with a read-only flag and a compound flag, plus a separate
 * simple object. toString shows the wrapped object's text, or an empty string when there is none.
 */
package DradeLio.swing;

public class MaskItem{
	
  private Object  obj;        // visual object
  private boolean m_isReadOnly;  // important for compound object
  private boolean m_isCompound;  // flag of compound object
  private Object  m_objSimple;   // when object m_isCompound == false
  
  /**
   * A new item is never compound and has no simple object until the setters are called.
   */
  public MaskItem(Object obj, boolean isReadOnly) {
	this.obj = obj;
	m_isReadOnly = isReadOnly;
	m_isCompound = false;
	m_objSimple = null;
  }
  public void setObject(Object obj) {
		this.obj = obj;
  }
  public Object getObject() {
	return obj;
  }
  public boolean isReadOnly() {
		return m_isReadOnly;
  }
  public void setReadOnly(boolean isReadOnly) {
		m_isReadOnly = isReadOnly;
  }
  public boolean isCompound() {
		return m_isCompound;
  }
  public void setCompound(boolean isCompound) {
		m_isCompound = isCompound;
  }
  public void setSimpleObject(Object obj) {
	    m_objSimple = obj;
  }
  public Object getSimpleObject() {
	    return m_objSimple;
  }
	public String toString()
	{
		if (obj != null)
			return obj.toString();
		else
			return "";
	}
}
