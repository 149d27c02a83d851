/*
 * Spring configuration exposing one Signxmlsec bean, whose init runs before it is returned, so
 * injected users get an initialized instance.
 */
package vn.prinemex.rs;

import java.io.IOException;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SignlibxmlsecConfig {
	@Bean
	public Signxmlsec signxmlsec() throws IOException {
		Signxmlsec module = new Signxmlsec();
		module.init();
		return module;
	}
}
