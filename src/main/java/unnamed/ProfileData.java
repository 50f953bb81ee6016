/*
 * Plain holder for fourteen string values with a getter and setter for each; nothing is validated
 * or derived, and every field starts null.
 */
package unnamed;

public class ProfileData {

	String code;
	/**
	 * name is also public, so code anywhere can read or write it directly; the other fields are
	 * package-private.
	 */
	public String name;
	String url;
	String title;
	String message;
	String label;
	String tip;
	String hint;
	String status;
	String type;
	String token;
	String ticket;
	String flag;
	String remark;

	/**
	 * The constructor is package-private, so instances can only be created from inside this
	 * package.
	 */
	ProfileData() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public String getToken() {
		return token;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getTicket() {
		return ticket;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Like the other setters, it stores the reference as given, including null.
	 */
	public void setToken(String token) {
		this.token = token;
	}
}
