/*
 * Turns installation state callbacks into results on a shared result source: errors are passed to
 * trySetException, and a token entry with status 4 that is not expired becomes an
 * InstallationToken result. Both success and error return true; any other entry returns false.
 */
package unnamed;

public final class TokenEventHandler implements InstallationStateListener {
   public final TokenRepository tokenRepository;
   public final ResultSource errorLogger;

   public TokenEventHandler(TokenRepository tokenRepository, ResultSource errorLogger) {
      this.tokenRepository = tokenRepository;
      this.errorLogger = errorLogger;
   }

   @Override
   public final boolean onError(Exception e) {
      this.errorLogger.trySetException(e);
      return true;
   }

   @Override
   public final boolean onToken(InstallationEntry entry) {
      if (entry.status == 4 && !this.tokenRepository.isAuthTokenExpired(entry)) {
         String token = entry.authToken;
         if (token != null) {
            long expiresIn = entry.expiresIn;
            long creationTime = entry.tokenCreationTime;
            InstallationToken result = new InstallationToken(expiresIn, creationTime, token);
            this.errorLogger.task.trySetResult(result);
            return true;
         }

         // Reached only for status 4 with an unexpired but null token; if this call returns, false
         // follows.
         Errors.nullPointer("Null token");
      }

      return false;
   }
}
