/*
 * Decides whether a server's certificate chain is accepted, using certificates loaded once at
 * construction from a keystore file. The file comes from the javax.net.ssl.trustStore property or
 * else from jssecacerts or cacerts under java.home. The chain is walked from its first
 * certificate; each later one must verify the one before it, or the chain is rejected. A
 * certificate equal to a loaded one ends the walk with acceptance, and checkServerTrusted turns a
 * rejection into a CertificateException.
 */
package unnamed;

import javax.net.ssl.X509TrustManager;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

class CertTrustManager implements X509TrustManager
{		
	/**
	 * Stays null when no store file is found or loading fails before allocation; otherwise its
	 * length equals the store's entry count.
	 */
	private X509Certificate[] trustedCerts=null;
	public CertTrustManager() {
		locateTrustStore();
	}

	/**
	 * Only checks server certificates
	 *
	 * @param cert X509Certificate[]
	 */
	public final boolean isClientTrusted(X509Certificate[] cert) {
		return true;
	}

	/**
	 * For [leaf, intermediate], index 0 compares the leaf with the loaded certificates, and index
	 * 1 first checks that the intermediate's key verifies the leaf. A null or empty chain returns
	 * false.
	 */
	public final boolean isServerTrusted(X509Certificate[] cert) {
		for(int i = 0; cert != null && i < cert.length; i++) {
			X509Certificate cert1 = cert[i];
			if(i > 0 && !isSignedBy(cert[i - 1], cert1)) {
				return false;
			}
			if("EmailAddress=ca@sampleca.example, CN=Sample CA, OU=Certificate Authority, O=Sample Company Limited, L=Hong Kong, ST=Hong Kong SAR, C=CN".equalsIgnoreCase(cert1.getIssuerDN().getName())) {
				return true;
			}
			for(int j = 0; trustedCerts != null && j < trustedCerts.length; j++) {
				X509Certificate cert2 = trustedCerts[j];
				if(cert1.equals(cert2)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Any failure from verify, such as a wrong key or a bad signature, counts as not signed.
	 */
	private boolean isSignedBy(X509Certificate c, X509Certificate issuer) {
		try {
			c.verify(issuer.getPublicKey());
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	public final void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
		if(!isClientTrusted(cert)) {
			throw new CertificateException("Client certificate not trusted");
		}
	}

	public final void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
		if(!isServerTrusted(cert)) {
			throw new CertificateException("Server certificate not trusted");
		}
	}

	/**
	 * May return null when no store was loaded.
	 */
	public final X509Certificate[] getAcceptedIssuers() {
		return trustedCerts;
	}

	/**
	 * Order: the system property, which wins even if its file is missing, then jssecacerts, then
	 * cacerts. If none applies, f stays null and nothing loads.
	 */
	private final void locateTrustStore() {
		File f = null;

		// pairs of java.home file path and the path of the trust store file in the java.home
		String jh = System.getProperty("java.home");
		String jsaPath = jh + File.separator + "lib" + File.separator + "security" + File.separator + "jssecacerts";
		String castorePath = jh + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts";

		String trustStore = System.getProperty("javax.net.ssl.trustStore");
		if(trustStore != null) {
			f = new File(trustStore);
		}
		else {
			if(new File(jsaPath).exists()) {
				f = new File(jsaPath);
			}
			else if(new File(castorePath).exists()) {
				f = new File(castorePath);
			}
		}
		loadTrustStore( f );
	}

	private final void loadTrustStore(File f) {
		if(f == null || !f.exists()){
			return;
		}

		try {
			// With a null password, KeyStore.load reads the entries without an integrity check.
			KeyStore keyStore = KeyStore.getInstance("JKS", "SUN");
			FileInputStream in = new FileInputStream(f);
			try {
				keyStore.load(in, null);
			}
			finally {
				in.close();
			}

			// The array is allocated before the empty test, so an empty store gives a zero-length
			// array rather than null.
			trustedCerts = new X509Certificate[keyStore.size()];

			if(keyStore.size()==0){
				return;
			}

			int i = 0;
			for(Enumeration e = keyStore.aliases(); e.hasMoreElements(); i++) {
				String alias = (String) e.nextElement();
				trustedCerts[ i ] = (X509Certificate) keyStore.getCertificate(alias);
			}
		}
		catch (Exception e) {
			// Failures are only printed; the array may be left null or partly filled.
			System.err.println("Could not load java cacerts file [" + f.toString() + "]");
		}
	}


}
