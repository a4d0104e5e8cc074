package app.qualanix

/**
 * What the document viewer shows, with its source: a web page URL, an HTML asset for the legal
 * notice, and nothing for the PDF maps, whose asset comes as the pdfFile argument.
 */
enum class QualanixMenuMode(val source: String) {
    CONTACT_US("$WEB_BASE/contact"),
    E_SHOP("$WEB_BASE/e-shop"),
    FAQ("$WEB_BASE/faq"),
    GENERAL_TERMS("$WEB_BASE/general-terms"),
    LEGAL_NOTICE("html/legal_notice.html"),
    LINES_AND_GOOD_BEHAVIOR(""),
    PAY_FINE("$WEB_BASE/pay-fine"),
    PRIVACY_POLICY("$WEB_BASE/privacy-policy"),
    REPORT_HARASSMENT("$WEB_BASE/report-harassment"),
}

/** Where the web documents live (a placeholder address: no real site is named). */
private const val WEB_BASE = "https://www.example.com/qualanix"
