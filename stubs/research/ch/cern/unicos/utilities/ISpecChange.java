/*
 * Stand-in for the host framework (stubs/): one entry of the change history of a specification.
 */
package research.ch.cern.unicos.utilities;

public interface ISpecChange {

  String getComments();

  void setComments(String comments);

  String getDate();

  void setDate(String date);

  String getUser();

  void setUser(String user);

  String getVersion();

  void setVersion(String version);

  String getHtmlLabel();

  String getHtmlLink();

  void setHtmlLink(String label, String link);
}
