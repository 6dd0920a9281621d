/**
 * One row of the high-score table.
 */
public class NvHighScore
{
	public String m_strName;
	public int m_iScore;

	/**
	 * The name is kept as given, and null is not rejected.
	 */
	public NvHighScore(String strName, int iScore)
	{
		m_strName = strName;
		m_iScore = iScore;
	}
}
