// Stand-in for the host framework's XML writer of global parameters, in the format that
// GlobalParamXMLReader reads.
package org.keridwen.modelling.global.parameters.io;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.keridwen.modelling.global.parameters.GlobalParameter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GlobalParamXMLWriter {

    private final List<GlobalParameter> parameters;

    private File file;

    public GlobalParamXMLWriter(final List<GlobalParameter> aParameterList) {
        parameters = aParameterList;
    }

    public void setFile(final File aFile) {
        file = aFile;
    }

    public void write() {
        try {
            final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element root = document.createElement("globalParameters");
            document.appendChild(root);
            for (final GlobalParameter parameter : parameters) {
                final Element element = document.createElement("parameter");
                element.setAttribute("key", parameter.getKeyName());
                element.setAttribute("value", parameter.getValue());
                element.setAttribute("description", parameter.getDescription());
                element.setAttribute("verbosity", parameter.getVerbosityLevel().name());
                root.appendChild(element);
            }
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(file));
        } catch (final ParserConfigurationException | TransformerException e) {
            throw new IllegalStateException("Cannot write the global parameters to " + file, e);
        }
    }
}
