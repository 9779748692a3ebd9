// Stand-in for the framework's configuration, which no registry here serves: holds the doc root and
// view extensions that whoever creates it sets, as the plug-in reads them.
package org.seasar.struts.config;

public class AutoStrutsConfigRule {

    private String docRoot;
    private String[] viewExtension;

    public String getDocRoot() {
        return docRoot;
    }

    public void setDocRoot(String docRoot) {
        this.docRoot = docRoot;
    }

    public String[] getViewExtension() {
        return viewExtension;
    }

    public void setViewExtension(String[] viewExtension) {
        this.viewExtension = viewExtension;
    }
}
