/*
 * Stand-in for the host framework (stubs/): one entry of the change history of a specification.
 */
package research.ch.cern.unicos.utilities;

public class SpecChange implements ISpecChange {

  private String comments;
  private String date;
  private String user;
  private String version;
  private String htmlLabel;
  private String htmlLink;

  @Override
  public String getComments() {
    return comments;
  }

  @Override
  public void setComments(String comments) {
    this.comments = comments;
  }

  @Override
  public String getDate() {
    return date;
  }

  @Override
  public void setDate(String date) {
    this.date = date;
  }

  @Override
  public String getUser() {
    return user;
  }

  @Override
  public void setUser(String user) {
    this.user = user;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public void setVersion(String version) {
    this.version = version;
  }

  @Override
  public String getHtmlLabel() {
    return htmlLabel;
  }

  @Override
  public String getHtmlLink() {
    return htmlLink;
  }

  @Override
  public void setHtmlLink(String label, String link) {
    this.htmlLabel = label;
    this.htmlLink = link;
  }
}
