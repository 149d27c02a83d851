package vn.prinemex.rs;

import java.io.IOException;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Spring creates a single SignOffice, which triggers native library loading when the context
 * starts.
 */
@Configuration
public class SignOfficeConfig {

  @Bean
  public SignOffice signOffice() throws IOException {
    return new SignOffice();
  }
}
