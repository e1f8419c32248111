package com.draratro.system;

import com.draratro.io.FileConnectable;
import com.draratro.qdparser.QDElement;
import com.draratro.qdparser.QDParser;
import com.draratro.util.FileUtility;

import java.io.File;

/**
 * The local store of the last user (user id and email) in the user info xml file of the settings
 * folder.
 */
public final class AccountManager
{
    // Constant values for the xml tags.
    private static String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"; //$NON-NLS-1$
    private static String rootTagName = "user_info"; //$NON-NLS-1$
    private static String lastUserTagName = "last_user"; //$NON-NLS-1$
    private static String lastUserEmailTagName = "last_user_email"; //$NON-NLS-1$

    // Member variables.
    private String lastUser;
    private String lastUserEmail;
    private String fileName;
    private String directory;

    /**
     * Constructor.
     * @param directory the directory of the file to be loaded/created
     * @param fileName the name of the file to be loaded/created
     */
    public AccountManager(String directory, String fileName)
    {
        this.directory = directory;
        this.fileName = fileName;
    }

    /**
     * Returns the id of the last user, or null if none is stored.
     */
    public final synchronized String getLastUser()
    {
        return this.lastUser;
    }

    /**
     * Returns the email of the last user, or null if none is stored.
     */
    public final synchronized String getLastUserEmail()
    {
        return this.lastUserEmail;
    }

    /**
     * Returns the Xml string of this object; a value that is not set is left out.
     */
    private synchronized String toXml()
    {
        StringBuffer buffer = new StringBuffer(xmlHeader).append("<").append(rootTagName).append(">");
        if (this.lastUser != null)
            buffer.append("<").append(lastUserTagName).append(">").append(this.lastUser).append("</").append(lastUserTagName).append(">");
        if (this.lastUserEmail != null)
            buffer.append("<").append(lastUserEmailTagName).append(">").append(this.lastUserEmail).append("</").append(lastUserEmailTagName).append(">");
        return buffer.append("</").append(rootTagName).append(">").toString();
    }

    /**
     * Writes the current object to its own directory and file name, creating the directory when
     * it is missing.
     * @return true if the file write was successful, false otherwise
     */
    public final boolean save()
    {
        // A response code above zero counts as a successful write.
        return FileUtility.writeToFile(this.directory, this.fileName, this.toXml().getBytes(), false).getCode() > 0;
    }

    /**
     * Returns an object with the data from the given file.
     * @return the object matching this file, or null if the file does not exist
     */
    public static AccountManager load(String directory, String fileName)
    {
        AccountManager fileObject = null;
        File file = new File(directory, fileName);

        // A missing file gives null, not a manager with empty values.
        if (file.exists() == true)
        {
            fileObject = new AccountManager(directory, fileName);
            try
            {
                // A file that does not parse gives a null root; the NullPointerException on the
                // next line is caught and the manager comes back with both values null.
                QDElement rootElement = QDParser.parse(new FileConnectable(), file.getAbsolutePath());
                // getValue searches at any depth, so the tags need not be direct children of the
                // root.
                fileObject.lastUser = rootElement.getValue(lastUserTagName);
                fileObject.lastUserEmail = rootElement.getValue(lastUserEmailTagName);
            }
            catch (Exception ex)
            {
                // unimportant
            }
        }

        return fileObject;
    }
}
