// Stand-in for the host framework's XML reader of global parameters: one <parameter> element a
// parameter, with the attributes key, value, description and verbosity.
package org.keridwen.modelling.global.parameters.io;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.keridwen.modelling.global.parameters.GlobalParameter;
import org.keridwen.modelling.global.parameters.GlobalParameter.VerbosityLevel;
import org.keridwen.modelling.global.parameters.GlobalParametersList;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GlobalParamXMLReader {

    private final File file;

    /**
     * @param aFile an XML file, or a folder whose .xml files are read in name order
     */
    public GlobalParamXMLReader(final File aFile) {
        file = aFile;
    }

    public GlobalParametersList read() {
        final GlobalParametersList parameters = new GlobalParametersList();
        File[] files = {file};
        if (file.isDirectory()) {
            files = file.listFiles((folder, name) -> name.endsWith(".xml"));
            Arrays.sort(files);
        }
        for (final File xmlFile : files) {
            try {
                final NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xmlFile)
                        .getElementsByTagName("parameter");
                for (int i = 0; i < elements.getLength(); i++) {
                    final Element element = (Element) elements.item(i);
                    final String verbosity = element.getAttribute("verbosity");
                    parameters.add(new GlobalParameter(element.getAttribute("key"), element.getAttribute("value"),
                            element.getAttribute("description"),
                            verbosity.isEmpty() ? VerbosityLevel.BASIC : VerbosityLevel.valueOf(verbosity)));
                }
            } catch (final IOException | SAXException | ParserConfigurationException e) {
                throw new IllegalArgumentException("Cannot read the global parameters of " + xmlFile, e);
            }
        }
        return parameters;
    }
}
