package com.esri.aims.mtier.model.axl.admin;

import com.esri.aims.mtier.model.axl.AXLAttributeException;
import com.esri.aims.mtier.model.map.layer.renderer.symbol.Symbol;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Factory for admin XML elements. Elements that require attributes are only
 * returned while AdminUtil.mode is 0; otherwise an AXLAttributeException is
 * thrown.
 */
public class AdminElementFactory {

	/**
	 * All elements, comments and CDATA nodes built here belong to this one shared document. A
	 * caller adding them to a different DOM document must import or adopt them first, or the DOM
	 * raises WRONG_DOCUMENT_ERR.
	 */
	private static Document document = null;

	static {
		// This runs once, when the class loads. If the parser cannot be configured, only a message
		// is printed and document stays null, so every later factory call dereferences null when
		// it builds an element.
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			document = factory.newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException pce) {
			// The exception is not rethrown, so class loading still succeeds after this message.
			System.out.println("Parser not properly configured:\n" + pce.getMessage());
		}
	}

	/**
	 * Static method to return an ADDCATEGORY XML element.
	 * 
	 * @param name
	 *            The name of the category (required).
	 * @param type
	 *            The type of category to add (optional).
	 * @param permissions
	 *            The permissions for the category (optional).
	 * @return An ADDCATEGORY element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createAddCategoryElement(String name, String type, String permissions) throws AXLAttributeException {
		// Every attribute-taking method follows the same order. It creates the element, checks the
		// required values, sets them, then tests AdminUtil.mode. Only mode 0 returns; any other
		// mode throws even when all required values were given.
		Element element = newElement("ADDCATEGORY");
		if (name != null) {
			element.setAttribute("name", name);
			// Optional attributes are set only inside the mode 0 branch. On every other path the
			// element is thrown away, so this placement does not change the result.
			if (AdminUtil.mode == 0) {
				if (type != null) {
					element.setAttribute("type", type);
				}
				if (permissions != null) {
					element.setAttribute("permissions", permissions);
				}
				return element;
			}
		}
		// The exception always carries code 0, whichever check failed. The element name is the
		// only thing that tells callers which factory method failed.
		throw new AXLAttributeException("ADDCATEGORY", 0);
	}

	/**
	 * Static method to return an ADDCOOKIE XML element.
	 * 
	 * @param name
	 *            Name of the cookie (required).
	 * @param category
	 *            The category of the cookie (required).
	 * @return An ADDCOOKIE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createAddCookieElement(String name, String category) throws AXLAttributeException {
		Element addCookie = newElement("ADDCOOKIE");
		// A null in either required value skips straight to the throw, and no partly filled
		// element is returned.
		if (name != null && category != null) {
			addCookie.setAttribute("name", name);
			addCookie.setAttribute("category", category);
			if (AdminUtil.mode == 0) {
				return addCookie;
			}
		}
		throw new AXLAttributeException("ADDCOOKIE", 0);
	}

	/**
	 * Static method to return an ADDCOOKIEDATA XML element.
	 * 
	 * @param name
	 *            Name of the cookie (required).
	 * @param category
	 *            Name of the category for the cookie (required).
	 * @return A ADDCOOKIEDATA XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createAddCookieDataElement(String name, String category) throws AXLAttributeException {
		Element addCookieData = newElement("ADDCOOKIEDATA");
		if (name != null && category != null) {
			addCookieData.setAttribute("name", name);
			addCookieData.setAttribute("category", category);
			if (AdminUtil.mode == 0) {
				return addCookieData;
			}
		}
		throw new AXLAttributeException("ADDCOOKIEDATA", 0);
	}

	/**
	 * Static method to return an ADDCUSTOMSERVICE XML element.
	 * 
	 * @param name
	 *            The name (type) of the custom service (required).
	 * @param group
	 *            The service group for this custom service (optional).
	 * @return An ADDCUSTOMSERVICE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createAddCustomServiceElement(String name, String group) throws AXLAttributeException {
		Element element = newElement("ADDCUSTOMSERVICE");
		// Group is optional and only added when the mode is 0 and group is non-null.
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				if (group != null) {
					element.setAttribute("group", group);
				}
				return element;
			}
		}
		throw new AXLAttributeException("ADDCUSTOMSERVICE", 0);
	}

	/**
	 * Static method to return an ADDSERVER XML element.
	 * 
	 * @param id
	 *            Id of the server (required).
	 * @param threads
	 *            Number of server processes (threads) to start (required).
	 * @return An ADDSERVER XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createAddServerElement(String id, String threads) throws AXLAttributeException {
		Element element = newElement("ADDSERVER");
		// Threads is passed as a string and set unchanged. Nothing here checks that it is numeric
		// or positive.
		if (id != null && threads != null) {
			element.setAttribute("id", id);
			element.setAttribute("threads", threads);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("ADDSERVER", 0);
	}

	/**
	 * Static method to return an ADDSERVICE XML element.
	 * 
	 * @param name
	 *            The service (server) name (required).
	 * @param servicegroup
	 *            The service group of the service (required).
	 * @param group
	 *            The name of the custom service group for a custom type of
	 *            service (optional).
	 * @return An ADDSERVICE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createAddServiceElement(String name, String servicegroup, String group) throws AXLAttributeException {
		Element element = newElement("ADDSERVICE");
		// Name and servicegroup are required. Group is optional and is written under the attribute
		// name group.
		if (name != null && servicegroup != null) {
			element.setAttribute("name", name);
			element.setAttribute("servicegroup", servicegroup);
			if (AdminUtil.mode == 0) {
				if (group != null) {
					element.setAttribute("group", group);
				}
				return element;
			}
		}
		throw new AXLAttributeException("ADDSERVICE", 0);
	}

	/**
	 * Static method to return an ADDSERVICEGROUP XML element.
	 * 
	 * @param name
	 *            The service group name (required).
	 * @param type
	 *            The type of service group (required).
	 * @param version
	 *            The version of the service group (optional).
	 * @param access
	 *            The access type for service group (required).
	 * @param desc
	 *            The service group description (optional).
	 * @return An ADDSERVICEGROUP XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createAddServiceGroupElement(String name, String type, String version, String access, String desc) throws AXLAttributeException {
		Element element = newElement("ADDSERVICEGROUP");
		// Version is optional even though COMPONENT requires one. Only name, type and access are
		// checked here.
		if (name != null && type != null && access != null) {
			element.setAttribute("name", name);
			element.setAttribute("type", type);
			element.setAttribute("access", access);
			if (AdminUtil.mode == 0) {
				if (desc != null) {
					element.setAttribute("desc", desc);
				}
				if (version != null) {
					element.setAttribute("version", version);
				}
				return element;
			}
		}
		throw new AXLAttributeException("ADDSERVICEGROUP", 0);
	}

	/**
	 * Static method to return a CATALOG XML element.
	 * 
	 * @return A CATALOG XML element.
	 */
	public static Element createCatalogElement() {
		// Elements with no attributes skip the mode test, so these never throw, whatever the value
		// of AdminUtil.mode.
		return newElement("CATALOG");
	}

	/**
	 * Static method to return a CHANGECUSTOMSERVICE XML element.
	 * 
	 * @param name
	 *            The name (type) of the custom service (required).
	 * @param group
	 *            The service group for this custom service (optional).
	 * @return A CHANGECUSTOMSERVICE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createChangeCustomServiceElement(String name, String group) throws AXLAttributeException {
		Element element = newElement("CHANGECUSTOMSERVICE");
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				if (group != null) {
					element.setAttribute("group", group);
				}
				return element;
			}
		}
		throw new AXLAttributeException("CHANGECUSTOMSERVICE", 0);
	}

	/**
	 * Static method to return a CHANGESERVER XML element.
	 * 
	 * @param name
	 *            The name of the server (required).
	 * @param threads
	 *            The new number of server processes (threads) (required).
	 * @return A CHANGESERVER XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createChangeServerElement(String name, String threads) throws AXLAttributeException {
		Element element = newElement("CHANGESERVER");
		if (name != null && threads != null) {
			element.setAttribute("name", name);
			element.setAttribute("threads", threads);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("CHANGESERVER", 0);
	}

	/**
	 * Static method to return a CHANGESERVICE XML element.
	 * 
	 * @param name
	 *            Name of the service (required)
	 * @param servicegroup
	 *            The new service group of the service (required).
	 * @return A CHANGESERVICE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createChangeServiceElement(String name, String servicegroup) throws AXLAttributeException {
		Element element = newElement("CHANGESERVICE");
		if (name != null && servicegroup != null) {
			element.setAttribute("name", name);
			element.setAttribute("servicegroup", servicegroup);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("CHANGESERVICE", 0);
	}

	/**
	 * Static method to return a CHANGESERVICEGROUP XML element.
	 * 
	 * @param name
	 *            The service group name (required).
	 * @param desc
	 *            The new description (optional).
	 * @return A CHANGESERVICEGROUP XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createChangeServiceGroupElement(String name, String desc) throws AXLAttributeException {
		Element element = newElement("CHANGESERVICEGROUP");
		if (name != null) {
			element.setAttribute("name", name);
			// The group attribute is always set to "*"; no parameter controls it. Desc is the only
			// caller-supplied optional value.
			element.setAttribute("group", "*");
			if (AdminUtil.mode == 0) {
				if (desc != null) {
					element.setAttribute("desc", desc);
				}
				return element;
			}
		}
		throw new AXLAttributeException("CHANGESERVICEGROUP", 0);
	}

	/**
	 * Static method to return a CHANGETHREADS XML element.
	 * 
	 * @param id
	 *            The id of the server (required).
	 * @param threads
	 *            The number of threads (server processes) (required).
	 * @return A CHANGETHREADS XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createChangeThreadsElement(String id, String threads) throws AXLAttributeException {
		Element element = newElement("CHANGETHREADS");
		if (id != null && threads != null) {
			element.setAttribute("id", id);
			element.setAttribute("threads", threads);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("CHANGETHREADS", 0);
	}

	/**
	 * Static method to return a CLEANUP XML element.
	 * 
	 * @param interval
	 *            The cleanup interval (required).
	 * @return A CLEANUP XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createCleanupElement(String interval) throws AXLAttributeException {
		Element element = newElement("CLEANUP");
		if (interval != null) {
			element.setAttribute("interval", interval);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("CLEANUP", 0);
	}

	/**
	 * Static method to return a COMPONENT XML element.
	 * 
	 * @param type
	 *            The type of component (required).
	 * @param version
	 *            The version of the component (required).
	 * @param access
	 *            The access method of the component (required).
	 * @return A COMPONENT XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createComponentElement(String type, String version, String access) throws AXLAttributeException {
		Element element = newElement("COMPONENT");
		// All three values are required. They are checked in a different order from the one in
		// which they are set, which does not affect the outcome.
		if (type != null && access != null && version != null) {
			element.setAttribute("type", type);
			element.setAttribute("version", version);
			element.setAttribute("access", access);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("COMPONENT", 0);
	}

	/**
	 * Static method to return a CONFIG XML element.
	 * 
	 * @return A CONFIG XML element.
	 */
	public static Element createConfigElement() {
		return newElement("CONFIG");
	}

	/**
	 * Static method to return a COOKIE XML element.
	 * 
	 * @param name
	 *            Name of the cookie (required).
	 * @param data
	 *            The data of the cookie (required).
	 * @return A COOKIE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createCookieElement(String name, String data) throws AXLAttributeException {
		Element element = newElement("COOKIE");
		if (name != null && data != null) {
			element.setAttribute("name", name);
			element.setAttribute("data", data);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("COOKIE", 0);
	}

	/**
	 * Static method to return a CSD XML element.
	 * 
	 * @param name
	 *            Name of the CSD (required).
	 * @param content
	 *            The content of the CSD, added as a comment node (required).
	 * @return A CSD XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createCSDElement(String name, String content) throws AXLAttributeException {
		Element csdElement = newElement("CSD");
		if (name != null && content != null) {
			csdElement.setAttribute("name", name);
			// The comment is appended before the mode check, so on the failing path the node is
			// built and then discarded along with the element.
			csdElement.appendChild(newComment(content));
			if (AdminUtil.mode == 0) {
				return csdElement;
			}
		}
		throw new AXLAttributeException("CSD", 0);
	}

	/**
	 * Static method to return a CUSTOMSERVICE XML element.
	 * 
	 * @param version
	 *            The version of the custom service (required).
	 * @return A CUSTOMSERVICE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createCustomServiceElement(String version) throws AXLAttributeException {
		Element element = newElement("CUSTOMSERVICE");
		if (version != null) {
			element.setAttribute("version", version);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("CUSTOMSERVICE", 0);
	}

	/**
	 * Static method to return a DATA XML element.
	 * 
	 * @param index
	 *            The order index of this element (optional).
	 * @param type
	 *            The type of element returned by the server (optional).
	 * @return A DATA XML element.
	 */
	public static Element createDataElement(String index, String type) {
		// No value is required here, so this method never throws. A call with two nulls returns a
		// bare DATA element.
		Element element = newElement("DATA");
		if (index != null) {
			element.setAttribute("index", index);
		}
		if (type != null) {
			element.setAttribute("type", type);
		}
		return element;
	}

	/**
	 * Static method to return an ENVIRONMENT XML element.
	 * 
	 * @return An ENVIRONMENT XML element.
	 */
	public static Element createEnvironmentElement() {
		return newElement("ENVIRONMENT");
	}

	/**
	 * Static method to return an ERROR XML element.
	 * 
	 * @param code
	 *            The error code (required).
	 * @param message
	 *            The error message (optional).
	 * @return An ERROR XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createErrorElement(String code, String message) throws AXLAttributeException {
		Element element = newElement("ERROR");
		// Code is required, but it is only checked for null, not for a numeric form. Message is
		// optional.
		if (code != null) {
			element.setAttribute("code", code);
			if (AdminUtil.mode == 0) {
				if (message != null) {
					element.setAttribute("message", message);
				}
				return element;
			}
		}
		throw new AXLAttributeException("ERROR", 0);
	}

	/**
	 * Static method to return an ERRORS XML element
	 * 
	 * @return An ERRORS XML element.
	 */
	public static Element createErrorsElement() {
		return newElement("ERRORS");
	}

	/**
	 * Static method to return an EXTENSION XML element.
	 * 
	 * @param type
	 *            Type of extension (required).
	 * @return An EXTENSION XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createExtensionElement(String type) throws AXLAttributeException {
		Element extensionElement = newElement("EXTENSION");
		if (type != null) {
			extensionElement.setAttribute("type", type);
			if (AdminUtil.mode == 0) {
				return extensionElement;
			}
		}
		throw new AXLAttributeException("EXTENSION", 0);
	}

	/**
	 * Static method to return a GETADMININFO XML element.
	 * 
	 * @return A GETADMININFO XML element.
	 */
	public static Element createGetAdminInfoElement() {
		// Request elements without parameters are always returned, and the mode test does not
		// apply to them.
		return newElement("GETADMININFO");
	}

	/**
	 * Static method to return a GETCATALOG XML element.
	 * 
	 * @return A GETCATALOG XML element.
	 */
	public static Element createGetCatalogElement() {
		return newElement("GETCATALOG");
	}

	/**
	 * Static method to return a GETCATEGORYINFO XML element.
	 * 
	 * @param name
	 *            Name of the category to get (optional).
	 * @return A GETCATEGORYINFO XML element.
	 */
	public static Element createGetCategoryInfoElement(String name) {
		// Name is optional here, unlike in the other category methods. A null name produces an
		// element with no attributes.
		Element element = newElement("GETCATEGORYINFO");
		if (name != null) {
			element.setAttribute("name", name);
		}
		return element;
	}

	/**
	 * Static method to return a GETCOOKIEINFO XML element.
	 * 
	 * @param name
	 *            Name of the cookie (optional).
	 * @param category
	 *            The category of the cookie (optional).
	 * @return A GETCOOKIEINFO XML element.
	 */
	public static Element createGetCookieInfoElement(String name, String category) {
		// Both filters are optional. Either one can be set alone, and with neither set the element
		// carries no attributes.
		Element element = newElement("GETCOOKIEINFO");
		if (name != null) {
			element.setAttribute("name", name);
		}
		if (category != null) {
			element.setAttribute("category", category);
		}
		return element;
	}

	/**
	 * Static method to return a GETCOOKIEDATA XML element.
	 * 
	 * @param name
	 *            Name of the cookie (required).
	 * @param category
	 *            The name of the category (of the cookie) (required).
	 * @return A GETCOOKIEDATA XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createGetCookieDataElement(String name, String category) throws AXLAttributeException {
		Element element = newElement("GETCOOKIEDATA");
		if (name != null && category != null) {
			element.setAttribute("name", name);
			element.setAttribute("category", category);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("GETCOOKIEDATA", 0);
	}

	/**
	 * Static method to return a GETMONITORS XML element.
	 * 
	 * @return A GETMONITORS XML element.
	 */
	public static Element createGetMonitorsElement() {
		return newElement("GETMONITORS");
	}

	/**
	 * Static method to return a GETPREF XML element.
	 * 
	 * @param name
	 *            The name of the pref (optional).
	 * @return A GETPREF XML element.
	 */
	public static Element createGetPrefElement(String name) {
		Element element = newElement("GETPREF");
		if (name != null) {
			element.setAttribute("name", name);
		}
		return element;
	}

	/**
	 * Static method to return a GETSERVERS XML element.
	 * 
	 * @param machine
	 *            The name of a machine (optional).
	 * @param id
	 *            The unique id of the server (optional).
	 * @return A GETSERVERS XML element.
	 */
	public static Element createGetServersElement(String machine, String id) {
		// Machine and id are set independently; supplying one does not require the other.
		Element element = newElement("GETSERVERS");
		if (machine != null) {
			element.setAttribute("machine", machine);
		}
		if (id != null) {
			element.setAttribute("id", id);
		}
		return element;
	}

	/**
	 * Static method to return a GETSERVICEGROUPS XML element.
	 * 
	 * @param name
	 *            The name of the service group to get (optional).
	 * @return A GETSERVICEGROUPS XML element.
	 */
	public static Element createGetServiceGroupsElement(String name) {
		Element element = newElement("GETSERVICEGROUPS");
		if (name != null) {
			element.setAttribute("name", name);
		}
		return element;
	}

	/**
	 * Static method to return a GETSERVICES XML element.
	 * 
	 * @param name
	 *            The name of the service to get (optional).
	 * @return A GETSERVICES XML element.
	 */
	public static Element createGetServicesElement(String name) {
		Element element = newElement("GETSERVICES");
		if (name != null) {
			element.setAttribute("name", name);
		}
		return element;
	}

	/**
	 * Static method to return a GETSTARTUPPARAMETERS XML element.
	 * 
	 * @return A GETSTARTUPPARAMETERS XML element.
	 */
	public static Element createGetStartupParametersElement() {
		return newElement("GETSTARTUPPARAMETERS");
	}

	/**
	 * Static method to return a GETSTATS XML element.
	 * 
	 * @param servergroup
	 *            The servicegroup that the server belongs to (optional).
	 * @return A GETSTATS XML element.
	 */
	public static Element createGetStatsElement(String servergroup) {
		// The parameter is written under the attribute name servergroup, not servicegroup.
		Element element = newElement("GETSTATS");
		if (servergroup != null) {
			element.setAttribute("servergroup", servergroup);
		}
		return element;
	}

	/**
	 * Static method to return a GROUP XML Element.
	 * 
	 * @param name
	 *            The name of the group (required).
	 * @param description
	 *            The information about the group (optional).
	 * @return A GROUP XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createGroupElement(String name, String description) throws AXLAttributeException {
		Element element = newElement("GROUP");
		// Description is optional. An empty string still passes and is written as an attribute.
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				if (description != null) {
					element.setAttribute("description", description);
				}
				return element;
			}
		}
		throw new AXLAttributeException("GROUP", 0);
	}

	/**
	 * Static method to return a GROUPS XML element.
	 * 
	 * @return A GROUPS XML element.
	 */
	public static Element createGroupsElement() {
		return newElement("GROUPS");
	}

	/**
	 * Static method to return an IMAGE XML element.
	 * 
	 * @param url
	 *            The url of the returned image (required).
	 * @param path
	 *            The path to the image on disk (required).
	 * @param type
	 *            The type of the image (required).
	 * @param pixelcount
	 *            The number of pixels in the image (required).
	 * @return An IMAGE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createImageElement(String url, String path, String type, String pixelcount) throws AXLAttributeException {
		Element element = newElement("IMAGE");
		// All four values are required. Pixelcount is a string and is not checked to be numeric.
		if (url != null && path != null && type != null && pixelcount != null) {
			element.setAttribute("url", url);
			element.setAttribute("path", path);
			element.setAttribute("type", type);
			element.setAttribute("pixelcount", pixelcount);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("IMAGE", 0);
	}

	/**
	 * Static method to return a LAYER XML element.
	 * 
	 * @return A LAYER XML element.
	 */
	public static Element createLayerElement() {
		return newElement("LAYER");
	}

	/**
	 * Static method to return a LOCALE XML element.
	 * 
	 * @param language
	 *            The language for the locale (required).
	 * @param country
	 *            The country for the locale (required).
	 * @param variant
	 *            The variant code for the locale (optional).
	 * @return A LOCALE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createLocaleElement(String language, String country, String variant) throws AXLAttributeException {
		Element element = newElement("LOCALE");
		// Language and country are both required. Variant is only added after the mode test
		// passes.
		if (language != null && country != null) {
			element.setAttribute("language", language);
			element.setAttribute("country", country);
			if (AdminUtil.mode == 0) {
				if (variant != null) {
					element.setAttribute("variant", variant);
				}
				return element;
			}
		}
		throw new AXLAttributeException("LOCALE", 0);
	}

	/**
	 * Static method to return a MACHINE XML element.
	 * 
	 * @param name
	 *            The name of the machine (required).
	 * @return A MACHINE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createMachineElement(String name) throws AXLAttributeException {
		Element element = newElement("MACHINE");
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("MACHINE", 0);
	}

	/**
	 * Static method to return a MONITOR XML element.
	 * 
	 * @param name
	 *            The name of the monitor (required).
	 * @param numcontainer
	 *            The number of pooled servers (optional).
	 * @return A MONITOR XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createMonitorElement(String name, String numcontainer) throws AXLAttributeException {
		Element element = newElement("MONITOR");
		// Numcontainer is optional and is not checked to be numeric.
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				if (numcontainer != null) {
					element.setAttribute("numcontainer", numcontainer);
				}
				return element;
			}
		}
		throw new AXLAttributeException("MONITOR", 0);
	}

	/**
	 * Static method to return a MONITORS XML element.
	 * 
	 * @return A MONITORS XML element.
	 */
	public static Element createMonitorsElement() {
		return newElement("MONITORS");
	}

	/**
	 * Static method to return an OK XML element.
	 * 
	 * @return An OK XML element.
	 */
	public static Element createOKElement() {
		return newElement("OK");
	}

	/**
	 * Static method to return a PRIVATESERVICE XML element.
	 * 
	 * @param type
	 *            Type of the private service (required).
	 * @return A PRIVATESERVICE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createPrivateServiceElement(String type) throws AXLAttributeException {
		Element element = newElement("PRIVATESERVICE");
		if (type != null) {
			element.setAttribute("type", type);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("PRIVATESERVICE", 0);
	}

	/**
	 * Static method to return a QUERYFIRSTLOGIN XML element.
	 * 
	 * @return A QUERYFIRSTLOGIN XML element.
	 */
	public static Element createQueryFirstLoginElement() {
		return newElement("QUERYFIRSTLOGIN");
	}

	/**
	 * Static method to return a RECYCLING XML element.
	 * 
	 * @param hour
	 *            The recycling reference hour (optional).
	 * @param minute
	 *            The recycling reference minute (optional).
	 * @param frequency
	 *            The recycling frequency (optional).
	 * @return A RECYCLING XML element.
	 */
	public static Element createRecyclingElement(String hour, String minute, String frequency) {
		Element element = newElement("RECYCLING");
		if (hour != null) {
			// The hour and minute parameters map to the attribute names referencehour and
			// referenceminute, not to the parameter names.
			element.setAttribute("referencehour", hour);
		}
		if (minute != null) {
			element.setAttribute("referenceminute", minute);
		}
		if (frequency != null) {
			element.setAttribute("frequency", frequency);
		}
		return element;
	}

	/**
	 * Static method to return a REMOVECATEGORY XML element.
	 * 
	 * @param name
	 *            Name of the category to remove (required).
	 * @return A REMOVECATEGORY XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createRemoveCategoryElement(String name) throws AXLAttributeException {
		Element element = newElement("REMOVECATEGORY");
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("REMOVECATEGORY", 0);
	}

	/**
	 * Static method to return a REMOVECOOKIE XML element.
	 * 
	 * @param name
	 *            Name of the cookie (required).
	 * @param category
	 *            Name of the category for the cookie (required).
	 * @return A REMOVECOOKIE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createRemoveCookieElement(String name, String category) throws AXLAttributeException {
		Element element = newElement("REMOVECOOKIE");
		if (name != null && category != null) {
			element.setAttribute("name", name);
			element.setAttribute("category", category);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("REMOVECOOKIE", 0);
	}

	/**
	 * Static method to return a REMOVECOOKIEDATA XML element.
	 * 
	 * @param name
	 *            Name of the cookie (required).
	 * @param category
	 *            Name of the category for the cookie (required).
	 * @return A REMOVECOOKIEDATA XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createRemoveCookieDataElement(String name, String category) throws AXLAttributeException {
		Element element = newElement("REMOVECOOKIEDATA");
		if (name != null && category != null) {
			element.setAttribute("name", name);
			element.setAttribute("category", category);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("REMOVECOOKIEDATA", 0);
	}

	/**
	 * Static method to return a REMOVECUSTOMSERVICE XML element.
	 * 
	 * @param name
	 *            The custom service type (required).
	 * @return A REMOVECUSTOMSERVICE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createRemoveCustomServiceElement(String name) throws AXLAttributeException {
		Element element = newElement("REMOVECUSTOMSERVICE");
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("REMOVECUSTOMSERVICE", 0);
	}

	/**
	 * Static method to return a REMOVEPREF XML element.
	 * 
	 * @param name
	 *            The name of the pref (required).
	 * @return A REMOVEPREF XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createRemovePrefElement(String name) throws AXLAttributeException {
		Element element = newElement("REMOVEPREF");
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("REMOVEPREF", 0);
	}

	/**
	 * Static method to return a REMOVESERVER XML element.
	 * 
	 * @param id
	 *            The unique id of the server (required).
	 * @return A REMOVESERVER XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createRemoveServerElement(String id) throws AXLAttributeException {
		Element element = newElement("REMOVESERVER");
		if (id != null) {
			element.setAttribute("id", id);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("REMOVESERVER", 0);
	}

	/**
	 * Static method to return a REMOVESERVICE XML element.
	 * 
	 * @param name
	 *            The name of the service to remove (required).
	 * @return A REMOVESERVICE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createRemoveServiceElement(String name) throws AXLAttributeException {
		Element element = newElement("REMOVESERVICE");
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("REMOVESERVICE", 0);
	}

	/**
	 * Static method to return a REMOVESERVICEGROUP XML element.
	 * 
	 * @param name
	 *            The name of the service group to remove (required).
	 * @return A REMOVESERVICEGROUP XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createRemoveServiceGroupElement(String name) throws AXLAttributeException {
		Element element = newElement("REMOVESERVICEGROUP");
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("REMOVESERVICEGROUP", 0);
	}

	/**
	 * Static method to return a SAVE XML element.
	 * 
	 * @return A SAVE XML element.
	 */
	public static Element createSaveElement() {
		// This one also has no attributes or mode test, so it always returns an element.
		return newElement("SAVE");
	}

	/**
	 * Static method to return a SCREEN XML element.
	 * 
	 * @param dpi
	 *            The dot per inch of the screen display (required).
	 * @return A SCREEN XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createScreenElement(String dpi) throws AXLAttributeException {
		Element screenElement = newElement("SCREEN");
		if (dpi != null) {
			screenElement.setAttribute("dpi", dpi);
			if (AdminUtil.mode == 0) {
				return screenElement;
			}
		}
		throw new AXLAttributeException("SCREEN", 0);
	}

	/**
	 * Static method to return a SECURITY XML element.
	 * 
	 * @return A SECURITY XML element.
	 */
	public static Element createSecurityElement() {
		return newElement("SECURITY");
	}

	/**
	 * Static method to return a SERVER XML element.
	 * 
	 * @param id
	 *            The unique id of the server (required).
	 * @param name
	 *            The name of the server (required).
	 * @param threads
	 *            The number of threads the server is running (required).
	 * @param monitor
	 *            The name of the monitor the server is running in (required).
	 * @param group
	 *            The name of the group the server belongs to (required).
	 * @param alias
	 *            The name of the service the server belongs to (required).
	 * @param status
	 *            The status of the server (optional).
	 * @param exitcode
	 *            The code that the server exited with (optional).
	 * @return A SERVER XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createServerElement(String id, String name, String threads, String monitor, String group, String alias, String status,
			String exitcode) throws AXLAttributeException {
		// The mode is read once into a local, so this method makes a single test against it even
		// though it sets many attributes first.
		int mode = AdminUtil.mode;
		Element element = newElement("SERVER");
		// All six of these are required. Status and exitcode are optional and only added once the
		// mode test passes.
		if (id != null && name != null && threads != null && monitor != null && group != null && alias != null) {
			element.setAttribute("id", id);
			element.setAttribute("name", name);
			element.setAttribute("threads", threads);
			// Setting the same attribute a second time replaces the first value, so the element
			// ends up with a single threads attribute.
			element.setAttribute("threads", threads);
			element.setAttribute("monitor", monitor);
			element.setAttribute("group", group);
			element.setAttribute("alias", alias);
			// With valid input but a non-zero mode, execution falls through to the Symbol toggle
			// below and then the throw.
			if (mode == 0) {
				if (status != null) {
					element.setAttribute("status", status);
				}
				if (exitcode != null) {
					element.setAttribute("exitcode", exitcode);
				}
				return element;
			}
			// Toggles the shared flag in Symbol before failing.
			Symbol.flag = !Symbol.flag;
		}
		// This is reached when a required value is null, or when the mode is non-zero after all
		// required values were present.
		throw new AXLAttributeException("SERVER", 0);
	}

	/**
	 * Static method to return a SERVERS XML element.
	 * 
	 * @return A SERVERS XML element.
	 */
	public static Element createServersElement() {
		return newElement("SERVERS");
	}

	/**
	 * Static method to return a SERVICE XML element.
	 * 
	 * @param name
	 *            The name of the service (required).
	 * @param type
	 *            The type name of the service (required).
	 * @param servicegroup
	 *            The service group name (required).
	 * @param status
	 *            The status of the service (optional).
	 * @param access
	 *            The access level of the service (optional).
	 * @return A SERVICE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createServiceElement(String name, String type, String servicegroup, String status, String access) throws AXLAttributeException {
		Element element = newElement("SERVICE");
		// Name, type and servicegroup are required. Status and access are optional and only added
		// on the mode 0 path.
		if (name != null && type != null && servicegroup != null) {
			element.setAttribute("name", name);
			element.setAttribute("type", type);
			element.setAttribute("servicegroup", servicegroup);
			if (AdminUtil.mode == 0) {
				if (status != null) {
					element.setAttribute("status", status);
				}
				if (access != null) {
					element.setAttribute("access", access);
				}
				return element;
			}
		}
		throw new AXLAttributeException("SERVICE", 0);
	}

	/**
	 * Static method to return a SERVICES XML element.
	 * 
	 * @return A SERVICES XML element.
	 */
	public static Element createServicesElement() {
		return newElement("SERVICES");
	}

	/**
	 * Static method to return a SERVICEGROUP XML element.
	 * 
	 * @param name
	 *            The name of the service group (required).
	 * @param type
	 *            The type of the service group (required).
	 * @param access
	 *            An access method that determines from where the service group
	 *            can be accessed (required).
	 * @param description
	 *            Description for service group (optional).
	 * @param status
	 *            The status of services in the service group (optional).
	 * @return A SERVICEGROUP XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createServiceGroupElement(String name, String type, String access, String description, String status)
			throws AXLAttributeException {
		Element element = newElement("SERVICEGROUP");
		// Name, type and access are required. Description and status are optional.
		if (name != null && type != null && access != null) {
			element.setAttribute("name", name);
			element.setAttribute("type", type);
			element.setAttribute("access", access);
			if (AdminUtil.mode == 0) {
				if (description != null) {
					element.setAttribute("description", description);
				}
				if (status != null) {
					element.setAttribute("status", status);
				}
				return element;
			}
		}
		throw new AXLAttributeException("SERVICEGROUP", 0);
	}

	/**
	 * Static method to return a SERVICEGROUPS XML element.
	 * 
	 * @return A SERVICEGROUPS XML element.
	 */
	public static Element createServiceGroupsElement() {
		return newElement("SERVICEGROUPS");
	}

	/**
	 * Static method to return a SERVER XML element.
	 * 
	 * @param id
	 *            The unique id of the server (required).
	 * @param threads
	 *            The number of threads of the server (required).
	 * @return A SERVER XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createServiceGroupServerElement(String id, String threads) throws AXLAttributeException {
		// This is the shorter form of SERVER. Callers who need monitor, group or alias must use
		// createServerElement instead.
		Element element = newElement("SERVER");
		if (id != null && threads != null) {
			element.setAttribute("id", id);
			element.setAttribute("threads", threads);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		// The tag is the same SERVER name as createServerElement, but only id and threads are
		// required here. The exception label tells the two sources apart.
		throw new AXLAttributeException("SERVER (ServiceGroupServerElement)", 0);
	}

	/**
	 * Static method to return a SETADMINPROPERTY XML element.
	 * 
	 * @param username
	 *            The name of the web user (required).
	 * @param password
	 *            The password of the web user (required).
	 * @return A SETADMINPROPERTY XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createSetAdminPropertyElement(String username, String password) throws AXLAttributeException {
		Element element = newElement("SETADMINPROPERTY");
		// The password is written as a plain attribute value, so it appears in whatever
		// serialization of this element is produced.
		if (username != null && password != null) {
			element.setAttribute("username", username);
			element.setAttribute("password", password);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("SETADMINPROPERTY", 0);
	}

	/**
	 * Static method to return a SETPREF XML element.
	 * 
	 * @param name
	 *            The name of the pref (required).
	 * @param value
	 *            The value of the pref (required).
	 * @return A SETPREF XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createSetPrefElement(String name, String value) throws AXLAttributeException {
		Element element = newElement("SETPREF");
		// Both name and value must be non-null. An empty value passes the check and is written as
		// an empty attribute.
		if (name != null && value != null) {
			element.setAttribute("name", name);
			element.setAttribute("value", value);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("SETPREF", 0);
	}

	/**
	 * Static method to return a STARTSERVER XML element.
	 * 
	 * @param machine
	 *            The name of the machine the server is running on (required).
	 * @param alias
	 *            Name of the server (service name) you want to start (required).
	 * @return A STARTSERVER XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createStartServerElement(String machine, String alias) throws AXLAttributeException {
		Element element = newElement("STARTSERVER");
		// Both machine and alias must be non-null. A STARTSERVER element never has only one of
		// them.
		if (machine != null && alias != null) {
			element.setAttribute("machine", machine);
			element.setAttribute("alias", alias);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("STARTSERVER", 0);
	}

	/**
	 * Static method to return a STOPSERVER XML element.
	 * 
	 * @param name
	 *            The name of the service (required).
	 * @return A STOPSERVER XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createStopServerElement(String name) throws AXLAttributeException {
		Element element = newElement("STOPSERVER");
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("STOPSERVER", 0);
	}

	/**
	 * Static method to return a STARTSERVICE XML element.
	 * 
	 * @param name
	 *            The name of the server (required).
	 * @return A STARTSERVICE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createStartServiceElement(String name) throws AXLAttributeException {
		Element element = newElement("STARTSERVICE");
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("STARTSERVICE", 0);
	}

	/**
	 * Static method to return a STOPSERVICE XML element.
	 * 
	 * @param name
	 *            The server name (service name) of the server you want to stop
	 *            (required).
	 * @return A STOPSERVICE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createStopServiceElement(String name) throws AXLAttributeException {
		Element element = newElement("STOPSERVICE");
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("STOPSERVICE", 0);
	}

	/**
	 * Static method to return a SUMMARY XML element.
	 * 
	 * @param desc
	 *            The description (required).
	 * @return A SUMMARY XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createSummaryElement(String desc) throws AXLAttributeException {
		Element element = newElement("SUMMARY");
		// Desc is the only attribute and it is required, unlike the optional desc on other
		// elements.
		if (desc != null) {
			element.setAttribute("desc", desc);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("SUMMARY", 0);

	}

	/**
	 * Static method to return a UIFONT XML element.
	 * 
	 * @param name
	 *            The name of the font item (required).
	 * @param color
	 *            The color of the font item (optional).
	 * @param size
	 *            The size of the font item (optional).
	 * @param style
	 *            The style of the font item (optional).
	 * @return A UIFONT XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createUIFontElement(String name, String color, String size, String style) throws AXLAttributeException {
		Element element = newElement("UIFONT");
		// Only name is required. Color, size and style are each added independently when they are
		// non-null.
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				if (color != null) {
					element.setAttribute("color", color);
				}
				if (size != null) {
					element.setAttribute("size", size);
				}
				if (style != null) {
					element.setAttribute("style", style);
				}
				return element;
			}
		}
		throw new AXLAttributeException("UIFONT", 0);
	}

	/**
	 * Static method to return an UPDATECATEGORY XML element.
	 * 
	 * @param name
	 *            The name of the category (required).
	 * @return An UPDATECATEGORY XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createUpdateCategoryElement(String name) throws AXLAttributeException {
		Element element = newElement("UPDATECATEGORY");
		if (name != null) {
			element.setAttribute("name", name);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("UPDATECATEGORY", 0);
	}

	/**
	 * Static method to return an UPDATECOOKIE XML element.
	 * 
	 * @param name
	 *            Name of the cookie (required).
	 * @param category
	 *            The name of the category for this cookie (required).
	 * @return An UPDATECOOKIE XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createUpdateCookieElement(String name, String category) throws AXLAttributeException {
		Element element = newElement("UPDATECOOKIE");
		// Both name and category are required, the same rule as ADDCOOKIE and REMOVECOOKIE.
		if (name != null && category != null) {
			element.setAttribute("name", name);
			element.setAttribute("category", category);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("UPDATECOOKIE", 0);
	}

	/**
	 * Static method to return a VALIDATE XML element.
	 * 
	 * @return A VALIDATE XML element.
	 */
	public static Element createValidateElement() {
		return newElement("VALIDATE");
	}

	/**
	 * Static method to return a XAP XML element.
	 * 
	 * @param name
	 *            The name of the XAP (required).
	 * @param content
	 *            The content of the XAP, added as a CDATA section (required).
	 * @param ext
	 *            The extension of the XAP (required).
	 * @return A XAP XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createXAPElement(String name, String content, String ext) throws AXLAttributeException {
		Element element = newElement("XAP");
		// All three are required, including the content. An empty string passes this check,
		// because only null is rejected.
		if (name != null && content != null && ext != null) {
			element.setAttribute("name", name);
			element.setAttribute("ext", ext);
			// The content becomes a child node, while name and ext stay attributes. Readers must
			// look for the XAP body among the child nodes.
			element.appendChild(newCdataSection(content));
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("XAP", 0);
	}

	/**
	 * Static method to return a ZIP XML element.
	 * 
	 * @param url
	 *            The url to the zipped image (required).
	 * @param path
	 *            The path to the image on disk (required).
	 * @return A ZIP XML element.
	 * @throws AXLAttributeException
	 *             If a required attribute was not specified or does not have a
	 *             valid value.
	 */
	public static Element createZipElement(String url, String path) throws AXLAttributeException {
		Element element = newElement("ZIP");
		// Url and path are both required, and neither is checked for form.
		if (url != null && path != null) {
			element.setAttribute("url", url);
			element.setAttribute("path", path);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("ZIP", 0);

	}

	/**
	 * Static method to return a new XML element.
	 * 
	 * @param tagName
	 *            The name of the element in the XML tree.
	 * @return An XML element.
	 */
	private static Element newElement(String tagName) {
		// Every public factory method goes through here, so they all share the static document.
		// Nothing in this class synchronizes that document across threads.
		return document.createElement(tagName);
	}

	/**
	 * Static method to return a new comment node.
	 * 
	 * @param data
	 *            The value of the comment node.
	 * @return The comment node.
	 */
	private static Node newComment(String data) {
		// The content is stored as comment data, not as an attribute, so the CSD body never turns
		// up in getAttribute results.
		return document.createComment(data);
	}

	/**
	 * Static method to return a new CDATA section.
	 * 
	 * @param data
	 *            The value of the CDATA section.
	 * @return The CDATA section node.
	 */
	private static Node newCdataSection(String data) {
		// A CDATA section keeps markup characters in the content from being parsed as child
		// elements when the tree is serialized.
		return document.createCDATASection(data);
	}

	/**
	 * Private constructor; only the static factory methods are used.
	 */
	private AdminElementFactory() {
	}

	/**
	 * Static method to return an ADDSDESERVER XML element.
	 * 
	 * @param name
	 *            Name of SDE Service (Instance) name
	 * @param port
	 *            Port of the server
	 * @param instanceName
	 *            Instance name of SDE server
	 * @param sdeAdminDatabase
	 *            Name of admin DBMS or database
	 * @param description
	 *            Description of the SDE Server
	 * @return An ADDSDESERVER XML element.
	 * @throws AXLAttributeException
	 */
	public static Element createAddSDEServiceElement(String name, String port, String instanceName, String sdeAdminDatabase, String description)
			throws AXLAttributeException {
		Element element = newElement("ADDSDESERVER");
		// Only name is checked. Port, instanceName, sdeAdminDatabase and description are passed to
		// setAttribute whatever their value.
		if (name != null) {
			element.setAttribute("name", name);
			element.setAttribute("port", port);
			element.setAttribute("instanceName", instanceName);
			element.setAttribute("sdeAdminDatabase", sdeAdminDatabase);
			element.setAttribute("description", description);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("ADDSDESERVER", 0);
	}

	/**
	 * Static method to return a REMOVESDESERVER XML element.
	 * 
	 * @param name
	 *            Name of SDE Server
	 * @param port
	 *            Port of the instance
	 * @return A REMOVESDESERVER XML element.
	 * @throws AXLAttributeException
	 */
	public static Element createRemoveSDEServiceElement(String name, String port) throws AXLAttributeException {
		Element element = newElement("REMOVESDESERVER");
		// Only name is checked here. Port is set without a null test.
		if (name != null) {
			element.setAttribute("name", name);
			element.setAttribute("port", port);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("REMOVESDESERVER", 0);
	}

	/**
	 * Static method to return a SDESTATUS XML element.
	 * 
	 * @param name
	 * @param port
	 * @return A SDESTATUS XML element.
	 * @throws AXLAttributeException
	 */
	public static Element createSdeStatusElement(String name, String port) throws AXLAttributeException {
		Element element = newElement("SDESTATUS");
		// Only name is checked here. Port is set without a null test.
		if (name != null) {
			element.setAttribute("name", name);
			element.setAttribute("port", port);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("SDESTATUS", 0);
	}

	/**
	 * Static method to return a STARTSDESERVER XML element.
	 * 
	 * @param name
	 * @param instanceName
	 * @param password
	 * @return A STARTSDESERVER XML element.
	 * @throws AXLAttributeException
	 */
	public static Element createStartSDEServiceElement(String name, String instanceName, String password) throws AXLAttributeException {
		Element element = newElement("STARTSDESERVER");
		// Only name is checked. InstanceName and password are set without a null test.
		if (name != null) {
			element.setAttribute("name", name);
			element.setAttribute("instanceName", instanceName);
			element.setAttribute("password", password);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("STARTSDESERVER", 0);
	}

	/**
	 * Static method to return a SHUTDOWNSDESERVER XML element.
	 * 
	 * @return A SHUTDOWNSDESERVER XML element.
	 * @throws AXLAttributeException
	 */
	public static Element createShutdownSDEServiceElement(String name, String port, String password) throws AXLAttributeException {
		Element element = newElement("SHUTDOWNSDESERVER");
		// Only name is checked. Port and password are set without a null test.
		if (name != null) {
			element.setAttribute("name", name);
			element.setAttribute("port", port);
			element.setAttribute("password", password);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("SHUTDOWNSDESERVER", 0);
	}

	/**
	 * Static method to return a PAUSESDESERVER XML element.
	 * 
	 * @param name
	 * @param port
	 * @param password
	 * @return A PAUSESDESERVER XML element.
	 * @throws AXLAttributeException
	 */
	public static Element createPauseSDEServiceElement(String name, String port, String password) throws AXLAttributeException {
		Element element = newElement("PAUSESDESERVER");
		// Only name is checked. Port and password are set without a null test.
		if (name != null) {
			element.setAttribute("name", name);
			element.setAttribute("port", port);
			element.setAttribute("password", password);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("PAUSESDESERVER", 0);
	}

	/**
	 * Static method to return a RESUMESDESERVER XML element.
	 * 
	 * @param name
	 * @param port
	 * @param password
	 * @return A RESUMESDESERVER XML element.
	 * @throws AXLAttributeException
	 */
	public static Element createResumeSDEServiceElement(String name, String port, String password) throws AXLAttributeException {
		Element element = newElement("RESUMESDESERVER");
		// Only name is checked. Port and password are set without a null test.
		if (name != null) {
			element.setAttribute("name", name);
			element.setAttribute("port", port);
			element.setAttribute("password", password);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("RESUMESDESERVER", 0);
	}

	/**
	 * Static method to return a COMPRESSSDESERVER XML element.
	 * 
	 * @param name
	 * @param port
	 * @param password
	 * @return A COMPRESSSDESERVER XML element.
	 * @throws AXLAttributeException
	 */
	public static Element createCompressSDEServiceElement(String name, String port, String password) throws AXLAttributeException {
		Element element = newElement("COMPRESSSDESERVER");
		// Only name is checked. Port and password are set without a null test.
		if (name != null) {
			element.setAttribute("name", name);
			element.setAttribute("port", port);
			element.setAttribute("password", password);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("COMPRESSSDESERVER", 0);
	}

	/**
	 * This builds a DBTUNEQUERY element. Only name is required, and port and password are set
	 * without a null test. It throws when name is null or the mode is not 0.
	 */
	public static Element createDbtuneQueryElement(String name, String port, String password) throws AXLAttributeException {
		Element element = newElement("DBTUNEQUERY");
		if (name != null) {
			element.setAttribute("name", name);
			element.setAttribute("port", port);
			element.setAttribute("password", password);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("DBTUNEQUERY", 0);
	}

	/**
	 * This builds a LISTSDECONNECTIONS element from name and port. Only name is required, and it
	 * throws when name is null or the mode is not 0.
	 */
	public static Element createListSDEConnectionsElement(String name, String port) throws AXLAttributeException {
		Element element = newElement("LISTSDECONNECTIONS");
		if (name != null) {
			element.setAttribute("name", name);
			element.setAttribute("port", port);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("LISTSDECONNECTIONS", 0);
	}

	/**
	 * This builds a KILLSDECONNECTION element. Name and connectionId are both required, while port
	 * and password are set without a null test. It throws when either required value is null or
	 * the mode is not 0.
	 */
	public static Element createKillSDEConnectionElement(String name, String port, String password, String connectionId) throws AXLAttributeException {
		Element element = newElement("KILLSDECONNECTION");
		if (name != null && connectionId != null) {
			element.setAttribute("name", name);
			element.setAttribute("port", port);
			element.setAttribute("password", password);
			element.setAttribute("connectionId", connectionId);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("KILLSDECONNECTION", 0);
	}

	/**
	 * This builds a KILLALLSDECONNECTIONS element. It differs from KILLSDECONNECTION in taking no
	 * connection id. Only name is required.
	 */
	public static Element createKillAllSDEConnectionsElement(String name, String port, String password) throws AXLAttributeException {
		Element element = newElement("KILLALLSDECONNECTIONS");
		if (name != null) {
			element.setAttribute("name", name);
			element.setAttribute("port", port);
			element.setAttribute("password", password);
			if (AdminUtil.mode == 0) {
				return element;
			}
		}
		throw new AXLAttributeException("KILLALLSDECONNECTIONS", 0);
	}
}
