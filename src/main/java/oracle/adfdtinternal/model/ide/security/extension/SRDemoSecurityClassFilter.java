/*
 * Keeps only the QNames whose namespace URI equals one fixed namespace string. Null input gives an
 * empty list.
 */
package oracle.adfdtinternal.model.ide.security.extension;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.namespace.QName;

// TODO:  Needs to be internationalized.
public class SRDemoSecurityClassFilter extends SecurityClassFilter {
    @Override
    public Collection<QName> filter(Collection<QName> qNames) {
        ArrayList<QName> result = new ArrayList<QName>();
        Iterator i = qNames != null ? qNames.iterator() : null;
        if (i != null) {
            String srdNS = null;
            try {
                // The fixed namespace is built with the URI constructor. If that fails, the trace
                // is printed and an empty result is returned.
                URI srd = new URI("http://xmlns.oracle.com/SRD");
                srdNS = srd.toString();
            }
            catch (Exception e) {
                e.printStackTrace();
                return result;
            }
            while (i.hasNext()) {
                QName qName = (QName)i.next();
                // The match is exact. A name in that namespace is kept, while any other namespace,
                // including an empty one, is dropped.
                if (qName.getNamespaceURI().equals(srdNS)) {
                    result.add(qName);
                }
            }
        }
        return result;
    }

    @Override
    public String getShortLabel() {
        return "SRDemo Security Classes";
    }
}
